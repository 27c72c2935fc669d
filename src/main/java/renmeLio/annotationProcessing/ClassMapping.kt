package renmeLio.annotationProcessing

// How the columns of a row map to an object of [clazz].
interface ClassMapping<T> {
    val clazz: Class<T>
    val idMapping: IdMapping
    val oneToManyMappings: List<OneToManyMapping>

    /**
     * Builds one object from the current row; valueOfColumn reads columns by name.
     */
    fun createObject(valueOfColumn: (String) -> Any?): T
}
