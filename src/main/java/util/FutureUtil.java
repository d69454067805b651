package util;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Future ユーティリティ
 *
 */
public class FutureUtil {

	/**
	 * 完了待ち
	 * @param future タスク
	 * @param waitMilisec 待ち時間
	 * @throws InterruptedException
	 */
	public static void waitForDone(Future<?> future, long waitMilisec) throws InterruptedException{
		// Polls until the task is done and sleeps waitMilisec between checks; there is no timeout.
		while(true){
			if(future.isDone()){
				break;
			}
			
			Thread.sleep(waitMilisec);
		}
	}
	
	/**
	 * 完了待ち
	 * @param futureList タスク
	 * @param waitMilisec 待ち時間
	 * @throws InterruptedException
	 */
	public static void waitForDone(List<Future<?>> futureList, long waitMilisec) throws InterruptedException{
		// Each pass stops at the first unfinished future, and the loop ends only when all of them
		// are done. An empty list returns at once.
		while(true){
			boolean foundNotDone = false;
			for (Future<?> future : futureList) {
				if(!future.isDone()){
					foundNotDone = true;
					break;
				}
			}
			if(!foundNotDone){
				break;
			}
			Thread.sleep(waitMilisec);
		}
	}
}
