/*
 * Keeps one lazily created container that fills fields marked AutoBind with shared instances
 * looked up by field name. getInstance builds the container, registers it under "objectContainer",
 * then binds its own annotated fields. Each bound object is created with a no-argument constructor
 * and has its own fields bound in turn. createObject makes a fresh object and fills its fields
 * from the same shared map. Because objects are stored before their fields are bound, classes that
 * refer to each other receive the same instances instead of recursing.
 */
package core;

import annotation.AutoBind;

import controller.AccountInputController;
import controller.AccountListController;
import controller.DomainCreateController;
import controller.DomainDeleteController;
import controller.MainController;
import controller.main.ItemDeleteController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Map;

import service.DomainService;

/**
 * オブジェクトを束縛するクラスです。
 *
 * @see AutoBind
 */
public class ObjectContainer {

	protected static ObjectContainer instance;

	@AutoBind
	protected SimpleDBClient simpleDBClient;

	@AutoBind
	protected DomainService domainService;

	@AutoBind
	protected MainController mainController;

	@AutoBind
	protected DomainCreateController domainCreateController;

	@AutoBind
	protected DomainDeleteController domainDeleteController;
	
	@AutoBind
	protected AccountListController accountListController;
	
	@AutoBind
	protected AccountInputController accountInputController;
	
	@AutoBind
	protected ItemDeleteController itemDeleteController;
	
	/**
	 * Keys are field names, not types: two fields with the same name share one entry, and the
	 * object created first is returned for both.
	 */
	private Map<String, Object> objectMap = new Hashtable<String, Object>();

	/**
	 * コンストラクタです。
	 */
	private ObjectContainer() {
	}

	/**
	 * インスタンスを取得します。
	 * @return インスタンス
	 * @throws Exception 例外が発生した場合
	 */
	public static ObjectContainer getInstance() throws Exception {
		if (instance == null) {
			instance = new ObjectContainer();
			// Registering itself first lets a bound class with a field named objectContainer
			// receive this instance; the private constructor could not be called by newInstance.
			instance.objectMap.put("objectContainer", instance);
			instance.bindField(instance);
		}
		return instance;
	}

	/**
	 * オブジェクト初期化
	 * @throws Exception 例外発生時
	 */
	public static void init() throws Exception {
		getInstance();
	}

	/**
	 * オブジェクトを生成します。
	 * @param <T> 生成したいオブジェクトの型
	 * @param classz クラス
	 * @return 生成したオブジェクト
	 * @throws Exception 例外が発生した場合
	 */
	public static <T> T createObject(Class<T> classz) throws Exception {
		// The new object is not put in the map, so each call returns a new instance whose bound
		// fields are shared.
		T obj = classz.newInstance();
		ObjectContainer.getInstance().bindField(obj);
		return obj;
	}


	/**
	 * 束縛されたオブジェクトを取得します。
	 * @param name 変数名
	 * @return 束縛されたオブジェクト
	 */
	public Object getBindObject(String name) {
		// Returns null for a name never bound; unlike the private overload it never creates
		// anything.
		return objectMap.get(name);
	}

	/**
	 * 束縛されたオブジェクトを取得します。
	 * 未生成の場合は生成して束縛します。
	 * @param name 変数名
	 * @param classz 生成するクラス
	 * @return 束縛されたオブジェクト
	 */
	private Object getBindObject(String name, Class<?> classz)
			throws IllegalArgumentException, IllegalAccessException,
			InstantiationException {
		Object object = objectMap.get(name);
		if (object == null) {
			object = classz.newInstance();
			// Stored before bindField so a cycle, such as A holding B and B holding A, finds the
			// object already registered.
			objectMap.put(name, object);
			bindField(object);
		}
		return object;
	}

	/**
	 * 生成されたオブジェクトに対してオブジェクトを束縛します。
	 * @param object 生成されたオブジェクト
	 * @throws IllegalArgumentException 例外
	 * @throws IllegalAccessException 例外
	 * @throws InstantiationException 例外
	 */
	public void bindField(Object object) throws IllegalArgumentException,
	IllegalAccessException, InstantiationException {

		// 親のprotectedまたはpublicなフィールドに指定が有れば束縛する。
		Class<?> superClass = object.getClass().getSuperclass();
		if (superClass != null) {
			for (Field field : superClass.getDeclaredFields()) {
				if (field.getAnnotation(AutoBind.class) != null) {
					// Only the direct superclass is scanned, and the exact equality check matches
					// only fields whose sole modifier is protected or public, so a protected final
					// or static field is skipped.
					if (field.getModifiers() == Modifier.PROTECTED
							|| field.getModifiers() == Modifier.PUBLIC) {
						Object fieldObject = getBindObject(field.getName(), field.getType());
						field.setAccessible(true);
						field.set(object, fieldObject);
					}
				}
			}
		}

		// 自分に指定がある場合は束縛する。
		for (Field field : object.getClass().getDeclaredFields()) {
			// Own annotated fields are bound whatever their modifiers, private included, because
			// setAccessible is called.
			if (field.getAnnotation(AutoBind.class) != null) {
				Object fieldObject = getBindObject(field.getName(), field.getType());
				field.setAccessible(true);
				field.set(object, fieldObject);
			}
		}
	}


	public SimpleDBClient getSimpleDBClient() {
		return simpleDBClient;
	}

	public MainController getMainController() {
		return mainController;
	}
}
