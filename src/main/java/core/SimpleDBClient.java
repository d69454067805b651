package core;

import com.amazonaws.sdb.AmazonSimpleDBAsync;
import com.amazonaws.sdb.AmazonSimpleDBAsyncClient;
import com.amazonaws.sdb.AmazonSimpleDBConfig;
import com.amazonaws.sdb.AmazonSimpleDBException;
import com.amazonaws.sdb.model.Attribute;
import com.amazonaws.sdb.model.BatchPutAttributesRequest;
import com.amazonaws.sdb.model.CreateDomainRequest;
import com.amazonaws.sdb.model.CreateDomainResponse;
import com.amazonaws.sdb.model.DeleteAttributesRequest;
import com.amazonaws.sdb.model.DeleteAttributesResponse;
import com.amazonaws.sdb.model.DeleteDomainRequest;
import com.amazonaws.sdb.model.DeleteDomainResponse;
import com.amazonaws.sdb.model.DomainMetadataRequest;
import com.amazonaws.sdb.model.DomainMetadataResponse;
import com.amazonaws.sdb.model.DomainMetadataResult;
import com.amazonaws.sdb.model.GetAttributesRequest;
import com.amazonaws.sdb.model.GetAttributesResponse;
import com.amazonaws.sdb.model.GetAttributesResult;
import com.amazonaws.sdb.model.ListDomainsRequest;
import com.amazonaws.sdb.model.ListDomainsResponse;
import com.amazonaws.sdb.model.ListDomainsResult;
import com.amazonaws.sdb.model.PutAttributesRequest;
import com.amazonaws.sdb.model.PutAttributesResponse;
import com.amazonaws.sdb.model.QueryRequest;
import com.amazonaws.sdb.model.QueryResponse;
import com.amazonaws.sdb.model.QueryResult;
import com.amazonaws.sdb.model.QueryWithAttributesRequest;
import com.amazonaws.sdb.model.QueryWithAttributesResponse;
import com.amazonaws.sdb.model.QueryWithAttributesResult;
import com.amazonaws.sdb.model.ReplaceableAttribute;
import com.amazonaws.sdb.model.ReplaceableItem;
import com.amazonaws.sdb.model.SelectRequest;
import com.amazonaws.sdb.model.SelectResponse;
import com.amazonaws.sdb.model.SelectResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import util.ListLoopCounter;

/**
 * SimpleDBクライアントクラスです。
 *
 */
public class SimpleDBClient {

	/** サービス */
	private AmazonSimpleDBAsync service;


	/**
	 * 接続されていない状態の場合、例外を発生させます。
	 * @throws AmazonSimpleDBException 例外
	 */
	public void checkConnection() throws AmazonSimpleDBException {
		// Every operation calls this first, so a call before connect or after disconnect raises
		// AmazonSimpleDBException instead of a NullPointerException.
		if (service == null) {
			throw new AmazonSimpleDBException("接続されていません。");
		}
	}

	/**
	 * SimpleDBに接続します。
	 * @param accessKeyId アクセスキーID
	 * @param secretAccessKey 秘密キー
	 */
	public void connect(String accessKeyId, String secretAccessKey) {
		AmazonSimpleDBConfig config = new AmazonSimpleDBConfig();
		// 非同期処理をタスクごとに新しいスレッドで実行する
		AbstractExecutorService executorService = new AbstractExecutorService() {
			@Override
			public boolean awaitTermination(long l, TimeUnit timeunit) throws InterruptedException {
				return false;
			}
			@Override
			public boolean isShutdown() {
				return false;
			}
			@Override
			public boolean isTerminated() {
				return false;
			}
			@Override
			public void shutdown() {
			}
			@Override
			public List<Runnable> shutdownNow() {
				return null;
			}
			@Override
			public void execute(Runnable runnable) {
				Thread thread = new Thread(runnable);
				thread.start();
			}
		};
		// Calling connect again replaces the client. Operations already issued keep running on the
		// previous one.
		service = new AmazonSimpleDBAsyncClient(accessKeyId, secretAccessKey, config, executorService);
	}

	/**
	 * 切断します。
	 */
	public void disconnect() {
		// Later calls fail in checkConnection. Async tasks already started are not cancelled.
		service = null;
	}

	/**
	 * ドメインを作成します。
	 * @param domainName ドメイン名
	 * @return CreateDomainResponse
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public CreateDomainResponse createDomain(String domainName) throws AmazonSimpleDBException {
		checkConnection();
		CreateDomainRequest request = new CreateDomainRequest();
		request.setDomainName(domainName);
		// This blocks the calling thread until SimpleDB answers.
		return service.createDomain(request);
	}

	/**
	 * 非同期実行でドメインを作成します。
	 * @param domainName ドメイン名
	 * @return CreateDomainResponseのFuture
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public Future<CreateDomainResponse> createDomainAsync(String domainName) throws AmazonSimpleDBException {
		checkConnection();
		CreateDomainRequest request = new CreateDomainRequest();
		request.setDomainName(domainName);
		// The call runs on a new thread from the executor set up in connect, and the Future gives
		// the response.
		return service.createDomainAsync(request);
	}

	/**
	 * ドメインをリストにして取得します。
	 * @param max 最大件数
	 * @param nextToken ネクストトークン
	 * @return ListDomainsResult
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public ListDomainsResult getDomainList(Integer max, String nextToken) throws AmazonSimpleDBException {
		checkConnection();
		ListDomainsRequest request = new ListDomainsRequest();
		// Null max or nextToken is passed through, leaving the service default and starting from
		// the first page.
		request.setMaxNumberOfDomains(max);
		request.setNextToken(nextToken);
		ListDomainsResponse response = service.listDomains(request);
		return response.getListDomainsResult();
	}

	/**
	 * 指定のドメインのメタデータを取得します。
	 * @param domainName ドメイン名
	 * @return DomainMetadataResult
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public DomainMetadataResult getDomainMetadataResult(String domainName) throws AmazonSimpleDBException {
		checkConnection();
		DomainMetadataRequest request = new DomainMetadataRequest();
		request.setDomainName(domainName);
		DomainMetadataResponse response = service.domainMetadata(request);
		return response.getDomainMetadataResult();
	}

	/**
	 * 指定のドメインに対してアイテムおよびアトリビュートを取得します。
	 * @param domainName ドメイン名
	 * @param attributeNames アトリビュート名
	 * @param expression クエリー式
	 * @param maxCount 最大件数
	 * @param nextToken ネクストトークン
	 * @return QueryWithAttributesResult
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public QueryWithAttributesResult queryWithAttribute(String domainName,
			List<String> attributeNames, String expression, Integer maxCount,
			String nextToken) throws AmazonSimpleDBException {
		checkConnection();
		QueryWithAttributesRequest request = new QueryWithAttributesRequest();
		request.setAttributeName(attributeNames);
		request.setDomainName(domainName);
		request.setMaxNumberOfItems(maxCount);
		request.setNextToken(nextToken);
		request.setQueryExpression(expression);

		QueryWithAttributesResponse response = service.queryWithAttributes(request);
		return response.getQueryWithAttributesResult();
	}

	/**
	 * 指定の情報に対してアトリビュートを取得します。
	 * @param domainName ドメイン名
	 * @param itemName アイテム名
	 * @return GetAttributesResult
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public GetAttributesResult get(String domainName, String itemName) throws AmazonSimpleDBException {
		checkConnection();
		GetAttributesRequest request = new GetAttributesRequest();
		request.setDomainName(domainName);
		request.setItemName(itemName);
		GetAttributesResponse response = service.getAttributes(request);
		return response.getGetAttributesResult();
	}

	/**
	 * SQL文のようにSimpleDBの情報を取得します。
	 * @param expression 条件式
	 * @param nextToken ネクストトークン
	 * @return SelectResult
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public SelectResult select(String expression, String nextToken)
			throws AmazonSimpleDBException {
		checkConnection();
		SelectRequest request = new SelectRequest();
		request.setNextToken(nextToken);
		request.setSelectExpression(expression);
		// Paging is left to the caller, who passes back the returned next token to fetch further
		// results.
		SelectResponse response = service.select(request);
		return response.getSelectResult();
	}

	/**
	 * 指定のドメインからクエリーを使って情報を取得します。
	 * @param domainName ドメイン名
	 * @param query クエリー式
	 * @param maxCount 最大件数
	 * @param nextToken ネクストトークン
	 * @return QueryResult
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public QueryResult query(String domainName, String query, Integer maxCount,
			String nextToken) throws AmazonSimpleDBException {
		checkConnection();
		QueryRequest request = new QueryRequest();
		request.setDomainName(domainName);
		request.setQueryExpression(query);
		request.setMaxNumberOfItems(maxCount);
		request.setNextToken(nextToken);
		QueryResponse response = service.query(request);
		return response.getQueryResult();
	}

	/**
	 * 属性を削除するDeleteAttributesRequestを取得します。
	 * @param domainName ドメイン名
	 * @param itemName アイテム名
	 * @param attrNameSet 属性名セット
	 * @return DeleteAttributesRequest
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	private DeleteAttributesRequest getDeleteAttributesRequest(String domainName,
			String itemName, HashSet<String> attrNameSet) throws AmazonSimpleDBException {
		checkConnection();
		List<Attribute> attrList = new ArrayList<Attribute>();
		// A null or empty set yields a request with no attributes, which SimpleDB treats as
		// deleting the whole item.
		if (attrNameSet != null) {
			for (String attrName : attrNameSet) {
				Attribute attr = new Attribute();
				attr.setName(attrName);
				attrList.add(attr);
			}
		}
		DeleteAttributesRequest request = new DeleteAttributesRequest();
		request.setDomainName(domainName);
		request.setAttribute(attrList);
		request.setItemName(itemName);
		return request;
	}

	/**
	 * 指定の情報からアトリビュートを削除します。
	 * @param domainName ドメイン名
	 * @param itemName アイテム名
	 * @param attrNameSet 属性名セット
	 * @return DeleteAttributesResponse
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public DeleteAttributesResponse deleteAttributes(String domainName, String itemName,
			HashSet<String> attrNameSet) throws AmazonSimpleDBException {
		checkConnection();
		DeleteAttributesRequest request = getDeleteAttributesRequest(domainName, itemName, attrNameSet);
		return service.deleteAttributes(request);
	}

	/**
	 * 非同期実行で指定の情報からアトリビュートを削除します。
	 * @param domainName ドメイン名
	 * @param itemName アイテム名
	 * @param attrNameSet 属性名セット
	 * @return DeleteAttributesResponseのFuture
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public Future<DeleteAttributesResponse> deleteAttributesAsync(String domainName, String itemName,
			HashSet<String> attrNameSet) throws AmazonSimpleDBException {
		checkConnection();
		DeleteAttributesRequest request = getDeleteAttributesRequest(domainName, itemName, attrNameSet);
		return service.deleteAttributesAsync(request);
	}

	/**
	 * 属性を追加するPutAttributesRequestを取得します。
	 * @param domainName ドメイン名
	 * @param itemName アイテム名
	 * @param attrHash 属性値ハッシュ
	 * @param isReplace 上書きフラグ
	 * @return PutAttributesRequest
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	private PutAttributesRequest getPutAttributesRequest(String domainName, String itemName,
			Hashtable<String, String> attrHash, boolean isReplace) throws AmazonSimpleDBException {
		checkConnection();
		List<ReplaceableAttribute> attrList = new ArrayList<ReplaceableAttribute>();
		// A null map throws NullPointerException, while an empty map builds a request with no
		// attributes. Hashtable order is unspecified, so attribute order in the request varies.
		Set<String> keySet = attrHash.keySet();
		for (String key : keySet) {
			ReplaceableAttribute attr = new ReplaceableAttribute();
			attr.setName(key);
			attr.setValue(attrHash.get(key));
			// The single flag applies to every attribute. With false, values are added alongside
			// existing ones rather than replacing them.
			attr.setReplace(isReplace);
			attrList.add(attr);
		}
		PutAttributesRequest request = new PutAttributesRequest();
		request.setDomainName(domainName);
		request.setItemName(itemName);
		request.setAttribute(attrList);
		return request;
	}

	/**
	 * 指定の情報からアトリビュートを追加します。
	 * @param domainName ドメイン名
	 * @param itemName アイテム名
	 * @param attrHash 属性値ハッシュ
	 * @param isReplace 上書きフラグ
	 * @return PutAttributesResponse
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public PutAttributesResponse putAttributes(String domainName, String itemName,
			Hashtable<String, String> attrHash, boolean isReplace) throws AmazonSimpleDBException {
		checkConnection();
		PutAttributesRequest request = getPutAttributesRequest(domainName, itemName, attrHash, isReplace);
		return service.putAttributes(request);
	}

	/**
	 * 非同期実行で指定の情報からアトリビュートを追加します。
	 * @param domainName ドメイン名
	 * @param itemName アイテム名
	 * @param attrHash 属性値ハッシュ
	 * @param isReplace 上書きフラグ
	 * @return PutAttributesResponseのFuture
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public Future<PutAttributesResponse> putAttributesAsync(String domainName, String itemName,
			Hashtable<String, String> attrHash, boolean isReplace) throws AmazonSimpleDBException {
		checkConnection();
		PutAttributesRequest request = getPutAttributesRequest(domainName, itemName, attrHash, isReplace);
		return service.putAttributesAsync(request);
	}

	/**
	 * 指定のドメインを削除します。
	 * @param domainName ドメイン名
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public void deleteDomain(String domainName) throws AmazonSimpleDBException {
		checkConnection();
		DeleteDomainRequest request = new DeleteDomainRequest();
		request.setDomainName(domainName);
		// Unlike deleteDomainAsync, the response is discarded, and only an exception signals
		// failure.
		service.deleteDomain(request);
	}

	/**
	 * 非同期実行で指定のドメインを削除します。
	 * @param domainName ドメイン名
	 * @return DeleteDomainResponseのFuture
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public Future<DeleteDomainResponse> deleteDomainAsync(String domainName) throws AmazonSimpleDBException {
		checkConnection();
		DeleteDomainRequest request = new DeleteDomainRequest();
		request.setDomainName(domainName);
		return service.deleteDomainAsync(request);
	}

	/**
	 * 複数の値を一括で追加できるリクエストを取得します。
	 * @param domainName ドメイン名
	 * @param attrItemList 属性情報リスト
	 * @return BatchPutAttributesRequest
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	private BatchPutAttributesRequest getBatchPutAttributesRequest(String domainName,
			List<AttributeItem> attrItemList) throws AmazonSimpleDBException {
		checkConnection();
		BatchPutAttributesRequest request = new BatchPutAttributesRequest();
		request.setDomainName(domainName);
		ArrayList<ReplaceableItem> itemList = new ArrayList<ReplaceableItem>();
		for (AttributeItem attrItem : attrItemList) {
			ReplaceableItem item = new ReplaceableItem();
			item.setItemName(attrItem.getItemName());
			ArrayList<ReplaceableAttribute> attrList = new ArrayList<ReplaceableAttribute>();
			// Every item must carry a non-null hash, or building the chunk throws
			// NullPointerException before anything is sent.
			Hashtable<String, String> attrHash = attrItem.getAttrHash();
			Set<String> keySet = attrHash.keySet();
			for (String key : keySet) {
				ReplaceableAttribute attr = new ReplaceableAttribute();
				attr.setName(key);
				attr.setValue(attrHash.get(key));
				// The replace flag is per item, so items in one chunk may mix overwrite and append
				// behaviour.
				attr.setReplace(attrItem.isReplace());
				attrList.add(attr);
			}
			item.setAttribute(attrList);
			itemList.add(item);
		}
		request.setItem(itemList);
		return request;
	}

	/**
	 * 複数の値を一括で登録します。
	 * @param domainName ドメイン名
	 * @param attrItemList 属性情報リスト
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	private void batchPutAttributesBase(String domainName, List<AttributeItem> attrItemList) throws AmazonSimpleDBException {
		// All items go in one request with no split into 25, so a larger list is sent as is.
		checkConnection();
		BatchPutAttributesRequest request = new BatchPutAttributesRequest();
		request.setDomainName(domainName);
		ArrayList<ReplaceableItem> itemList = new ArrayList<ReplaceableItem>();
		for (AttributeItem attrItem : attrItemList) {
			ReplaceableItem item = new ReplaceableItem();
			item.setItemName(attrItem.getItemName());
			ArrayList<ReplaceableAttribute> attrList = new ArrayList<ReplaceableAttribute>();
			Hashtable<String, String> attrHash = attrItem.getAttrHash();
			Set<String> keySet = attrHash.keySet();
			for (String key : keySet) {
				ReplaceableAttribute attr = new ReplaceableAttribute();
				attr.setName(key);
				attr.setValue(attrHash.get(key));
				attr.setReplace(attrItem.isReplace());
				attrList.add(attr);
			}
			item.setAttribute(attrList);
			itemList.add(item);
		}
		request.setItem(itemList);
		service.batchPutAttributes(request);
	}

	/**
	 * 複数の値を25件ずつに分けて一括で登録します。
	 * @param domainName ドメイン名
	 * @param attrItemList 属性情報リスト
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public void batchPutAttributes(String domainName, List<AttributeItem> attrItemList) throws AmazonSimpleDBException {
		checkConnection();
		// Items are sent in chunks of 25, the SimpleDB per-call limit for BatchPutAttributes. The
		// upper bound is an inclusive index, hence the +1; for example, 60 items give 0-24, 25-49
		// and 50-59. An empty list sends nothing.
		ListLoopCounter counter = new ListLoopCounter(25, attrItemList.size());
		while (counter.next()) {
			BatchPutAttributesRequest request = getBatchPutAttributesRequest(domainName, attrItemList.subList(counter.getFromCount(), counter.getToCount() + 1));
			// A failing chunk aborts the loop. Chunks already sent stay stored; nothing is rolled
			// back.
			service.batchPutAttributes(request);
		}
	}

	/**
	 * 非同期実行で複数の値を25件ずつに分けて一括で登録します。
	 * @param domainName ドメイン名
	 * @param attrItemList 属性情報リスト
	 * @return 25件ごとのFutureのリスト
	 * @throws AmazonSimpleDBException SimpleDBに関する例外
	 */
	public List<Future<?>> batchPutAttributesAsync(String domainName, List<AttributeItem> attrItemList) throws AmazonSimpleDBException {
		checkConnection();
		List<Future<?>> futureList = new ArrayList<Future<?>>();
		ListLoopCounter counter = new ListLoopCounter(25, attrItemList.size());
		while (counter.next()) {
			BatchPutAttributesRequest request = getBatchPutAttributesRequest(domainName, attrItemList.subList(counter.getFromCount(), counter.getToCount() + 1));
			// Each chunk runs on its own thread, so chunks may finish in any order; a chunk's
			// failure comes out of its future's get.
			futureList.add(service.batchPutAttributesAsync(request));
		}
		return futureList;
	}
}
