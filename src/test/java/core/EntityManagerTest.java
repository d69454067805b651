/*
 * Checks how EntityManager maps stored items onto annotated beans: the item name goes to the
 * property of the EntityKey getter, matching attributes go through setters with conversion to int,
 * and attributes with no property are dropped. It also checks the attribute list, which leaves out
 * Transident getters, and the messages given for a class lacking Entity or EntityKey.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import annotation.Entity;
import annotation.EntityKey;
import annotation.Transident;

import com.amazonaws.sdb.model.Attribute;
import com.amazonaws.sdb.model.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class EntityManagerTest {

	@Entity
	public static class Person {
		private String id;
		private String city;
		private int age;

		@EntityKey
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getCity() {
			return city;
		}
		public void setCity(String city) {
			this.city = city;
		}
		public int getAge() {
			return age;
		}
		public void setAge(int age) {
			this.age = age;
		}
		@Transident
		public String getLabel() {
			return id + "@" + city;
		}
	}

	public static class NotAnEntity {
	}

	@Entity
	public static class WithoutKey {
	}

	/**
	 * Pairs the arguments as name then value, so item("p2", "Age", "7") gives one attribute,
	 * Age=7.
	 */
	private static Item item(String name, String... nameValues) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		for (int i = 0; i < nameValues.length; i += 2) {
			Attribute attribute = new Attribute();
			attribute.setName(nameValues[i]);
			attribute.setValue(nameValues[i + 1]);
			attributes.add(attribute);
		}
		Item item = new Item();
		item.setName(name);
		item.setAttribute(attributes);
		return item;
	}

	@Test
	public void itemsBecomeBeans() throws Exception {
		// Attribute names are capitalized property names, and Age is converted to int 41; Shoe has
		// no matching property and is ignored.
		List<Person> people = EntityManager.setResultAttributeList(Person.class, Arrays.asList(
				item("p1", "City", "Kyoto", "Age", "41", "Shoe", "27"), item("p2", "Age", "7")));
		assertEquals(2, people.size());
		assertEquals("p1", people.get(0).getId());
		assertEquals("Kyoto", people.get(0).getCity());
		assertEquals(41, people.get(0).getAge());
		assertEquals("p2", people.get(1).getId());
		assertEquals(7, people.get(1).getAge());
	}

	@Test
	public void attributeListLeavesOutTransident() throws Exception {
		// A TreeSet sorts the names because the list's order is not asserted; getLabel is left out
		// and the key property id is included.
		assertEquals("[age, city, id]", new TreeSet<String>(EntityManager.getAttributeList(Person.class)).toString());
	}

	@Test
	public void classesWithoutTheAnnotationsAreRefused() {
		try {
			EntityManager.getAttributeList(NotAnEntity.class);
			fail();
		} catch (Exception e) {
			// The message joins a fixed text, " :" and the class's full name.
			assertEquals("Entityアノテーションがありません。 :" + NotAnEntity.class.getName(), e.getMessage());
		}
		try {
			EntityManager.setResultAttributeList(WithoutKey.class, new ArrayList<Item>());
			fail();
		} catch (Exception e) {
			assertEquals("EntityKeyアノテーションがありません。 :" + WithoutKey.class.getName(), e.getMessage());
		}
	}
}
