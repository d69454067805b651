/*
 * Runtime-retained, type-level marker read by reflection; its optional value names the entity and
 * defaults to empty.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * エンティティークラスを示します。
 * 名前を省略した場合はクラス名を用います。
 *
 * @see core.EntityManager
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Entity {
	String value() default "";
}
