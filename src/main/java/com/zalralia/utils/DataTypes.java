/*
 * Groups runtime-visible marker annotations that tag fields or getters with an input kind, some
 * carrying a setting such as a length limit, a numeric step or a lookup style; getAllClass lists
 * all eight so callers can check an element against each kind.
 */
package com.zalralia.utils;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.List;

import lombok.Data;

@Data
public class DataTypes {

    public enum TipoLookup {
        HTML, JS
    }

    public static List<Class<? extends Annotation>> getAllClass() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(DataTypes.Date.class,
                DataTypes.Enum.class,
                DataTypes.String.class,
                DataTypes.TextArea.class,
                DataTypes.Lookup.class,
                DataTypes.Password.class,
                DataTypes.CheckBox.class,
                DataTypes.Number.class);
    }

    @Target({ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)

    public @interface Number {
        // Fully qualified because the nested String annotation shadows java.lang.String inside
        // this class.
        java.lang.String step() default "";
    }

    @Target({ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface CheckBox {

    }

    @Target({ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Password {

    }

    @Target({ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface TextArea {
    }


    @Target({ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Lookup {
        // Lookups default to HTML unless JS is given.
        TipoLookup value() default TipoLookup.HTML;
    }

    @Target({ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)

    public @interface String {
        int max() default 255;
    }

    /**
     * Unlike the others, Enum may also be placed on a type.
     */
    @Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)

    public @interface Enum {
    }

    @Target({ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Date {
    }
}
