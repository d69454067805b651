/*
 * Maps between entity classes and SimpleDB items by reflection. setResultAttributeList builds one
 * bean per item: it finds the method marked EntityKey, turns that getter name into a property name
 * that receives the item name, then calls each setter whose name is "set" plus an attribute name,
 * converting the string value to the setter's parameter type. getAttributeList derives attribute
 * names from getter names, skipping Object methods and those marked Transident. A missing Entity
 * or EntityKey annotation raises an exception.
 */
package core;

import annotation.Entity;
import annotation.EntityKey;
import annotation.Transident;

import com.amazonaws.sdb.model.Attribute;
import com.amazonaws.sdb.model.Item;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/**
 * エンティティーに対する情報を扱うクラスです。
 *
 */
public class EntityManager {

	/**
	 * 結果を指定のエンティティーリストのBeanにまとめます。
	 * @param entity エンティティークラス
	 * @param items アイテムリスト
	 * @return エンティティーのリスト
	 * @throws Exception 例外が発生した場合
	 */
	public static <T> List<T> setResultAttributeList(Class<T> entity, List<Item> items) throws Exception {
		// The key method is expected to be a getter such as getId, whose derived property id then
		// receives the item name.
		Method keyMethod = EntityManager.getEntityKeyMethod(entity);
		String keyName = EntityManager.getGetterFieldName(keyMethod.getName());
		List<T> beanList = new ArrayList<T>();
		for (Item item : items) {
			// Bean生成
			T bean = entity.newInstance();
			// The bean is added before it is filled, but an exception while filling it ends the
			// method, so the list is never returned half-built.
			beanList.add(bean);
			// キーをセット
			PropertyUtils.setProperty(bean, keyName, item.getName());
			for (Attribute attr : item.getAttribute()) {
				Method method = null;
				// The setter name is "set" plus the attribute name exactly as stored, so
				// attribute "Name" matches setName, whatever its parameter type.
				for (Method setter : entity.getMethods()) {
					if (setter.getName().equals(EntityManager.getSetterMethodName(attr.getName()))) {
						method = setter;
					}
				}

				// Setterがないものは処理を飛ばす。
				if (method == null) {
					// Attributes with no matching setter are dropped without error, so extra
					// stored attributes don't fail the mapping.
					continue;
				}
				Class[] params = method.getParameterTypes();
				if (params == null) {
					throw new Exception("setterメソッドのパラメータがありません。[Class]" + entity.getName() + " [Method]" + method.getName());
				}
				if (params.length > 1) {
					throw new Exception("setterメソッドのパラメータが２つ以上設定されています。[Class]" + entity.getName() + " [Method]" + method.getName());
				}

				// Setterを使ってBeanに値をセット
				Object value = ConvertUtils.convert(attr.getValue(), params[0]);
				// ConvertUtils has turned the stored string into the setter's parameter type, for
				// example "42" into an Integer for a setAge(Integer).
				method.invoke(bean, value);
			}
		}
		return beanList;
	}

	/**
	 * エンティティーのgetterメソッド名をもとに属性をリストにして取得します。
	 * @param clazz エンティティークラス
	 * @return 属性名リスト
	 */
	public static List<String> getAttributeList(Class clazz) throws Exception {
		// getEntityAnnotation throws when the class lacks Entity, so only annotated entity classes
		// get a list.
		Entity ano = getEntityAnnotation(clazz);
		String entityName = ano.value();
		if (StringUtils.isBlank(entityName)) {
			entityName = clazz.getSimpleName();
		}
		ArrayList<String> attributeList = new ArrayList<String>();
		for (Method method : clazz.getMethods()) {
			// Objectクラスのメソッドやwithが設定されている場合は除外
			if (method.getDeclaringClass() != Object.class && method.getAnnotation(Transident.class) == null) {
				// Every public getter counts, inherited ones included: getUserName gives userName
				// and isActive gives active, while setters and other names yield null and are
				// skipped.
				String propName = getGetterFieldName(method.getName());
				if (propName != null) {
					attributeList.add(propName);
				}
			}
		}
		return attributeList;
	}

	/**
	 * フィールド名からSetterメソッド名を取得します。
	 * @param fieldName フィールド名
	 * @return Setterメソッド名
	 */
	public static String getSetterMethodName(String fieldName) {
		// The case is kept: "name" gives "setname" but "Name" gives "setName", so the capitalised
		// form is needed to match a normal setter.
		return "set" + fieldName;
	}

	/**
	 * Getterメソッド名からフィールド名を取得します。
	 * @param getterMethod Getterメソッド名
	 * @return フィールド名
	 */
	public static String getGetterFieldName(String getterMethod) {
		int startIndex = 0;
		if (getterMethod.startsWith("get")) {
			startIndex = 3;
		} else if (getterMethod.startsWith("is")) {
			startIndex = 2;
		} else {
			return null;
		}
		// Drops the prefix and lowercases one letter: getUserName gives userName, isValid gives
		// valid. A bare "get" or "is" throws, since substring finds no letter after the prefix.
		return getterMethod.substring(startIndex, startIndex + 1).toLowerCase()
		+ getterMethod.substring(startIndex + 1);
	}


	/**
	 * クラスに定義されたEntityアノテーションを取得します。
	 * @param voEntityClass VOクラス
	 * @return Entityアノテーション
	 * @throws Exception 例外が発生した場合
	 */
	public static Entity getEntityAnnotation(Class voEntityClass) throws Exception {
		Entity ano = (Entity)voEntityClass.getAnnotation(Entity.class);
		if (ano == null) {
			throw new Exception("Entityアノテーションがありません。 :" + voEntityClass.getName());
		}
		return ano;
	}

	/**
	 * エンティティーに定義されたキーのカラムを取得します。
	 * @param entity エンティティークラス
	 * @return キーのカラム
	 */
	public static Method getEntityKeyMethod(Class entity) throws Exception {
		Method[] methods = entity.getMethods();
		for (Method method : methods) {
			// Returns the first annotated method in getMethods order, which is unspecified, so a
			// class should mark only one.
			if (method.getAnnotation(EntityKey.class) != null) {
				if (method.getDeclaringClass() == Object.class) {
					throw new Exception("ObjectクラスのメソッドにはEntityKeyアノテーションは設定できません。 :[Class]" + entity.getName() + " [Method]" + method.getName());
				}
				return method;
			}
		}
		throw new Exception("EntityKeyアノテーションがありません。 :" + entity.getName());
	}
}
