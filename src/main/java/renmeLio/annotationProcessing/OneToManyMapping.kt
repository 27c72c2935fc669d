package renmeLio.annotationProcessing

// A one-to-many property: its elements are mapped with [elemClassMapping].
interface OneToManyMapping {
    val elemClassMapping: ClassMapping<*>

    /**
     * Appends to the collection that createObject already set on parent.
     */
    fun addToCollection(parent: Any, element: Any)
}
