package renmeLio.annotationProcessing

import renmeLio.annotations.Converter
import renmeLio.annotations.ValueConverter

// A class's own properties, as LocalBeanInfo and LocalKotlinClassInfo read them.
interface LocalClassInfo<T> {
    val clazz: Class<T>
    val idColumnNames: List<String>
    val oneToManyProperties: List<OneToManyProperty>

    fun createObject(valueOfColumn: (String) -> Any?): T

    /**
     * Each property gets its own converter instance, so the named class needs an accessible no-arg
     * constructor or reflection throws.
     */
    companion object {
        // The converter named by [converter], else the default one.
        fun valueConverterOf(converter: Converter?): ValueConverter =
            converter?.value?.java?.getDeclaredConstructor()?.newInstance() ?: ValueConverter()
    }
}
