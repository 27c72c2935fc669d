/*
 * Finds a field's public getter and setter by bean naming through reflection, and turns a missing
 * method into a RenmeLioException naming the field, method and class.
 */
package renmeLio.annotationProcessing.bean

import java.lang.reflect.Field
import java.lang.reflect.Method

import renmeLio.RenmeLioException

class BeanUtil {
    companion object {
        @JvmStatic
        fun findGetter(field: Field, clazz: Class<*>): Method {
            val fieldName = field.name
            // Only primitive boolean uses the is-prefix: a field already named like isActive keeps
            // its name, active becomes isActive, and boxed Boolean falls to get.
            val methodName = if (field.type == Boolean::class.javaPrimitiveType)
                if (fieldName.startsWith("is") && fieldName.length > 2 && fieldName[2].isUpperCase()) fieldName else "is${fieldName[0].uppercase()}${fieldName.substring(1)}"
            else
                "get${fieldName[0].uppercase()}${fieldName.substring(1)}"
            try {
                return clazz.getMethod(methodName)
            } catch (e: NoSuchMethodException) {
                throw RenmeLioException(
                    "Cannot find public getter for the field $fieldName ($methodName) in class ${clazz.name}"
                )
            }
        }

        @JvmStatic
        fun findSetter(field: Field, clazz: Class<*>): Method {
            val fieldName = field.name
            val methodName = "set${fieldName[0].uppercase()}${fieldName.substring(1)}"
            try {
                // The setter must take exactly the field's declared type; getMethod also finds
                // inherited public methods.
                return clazz.getMethod(methodName, field.type)
            } catch (e: NoSuchMethodException) {
                throw RenmeLioException(
                    "Cannot find public setter for the field $fieldName ($methodName) in class ${clazz.name}"
                )
            }
        }
    }
}
