package renmeLio.annotationProcessing

import renmeLio.annotations.ValueConverter

// Adds each converted element to the collection that accessor reads from the parent.
open class OneToManyProperty(
    accessor: Accessor,
    valueConverter: ValueConverter,
    override val elemClassMapping: ClassMapping<*>
) : PropertyInfo(accessor, valueConverter), OneToManyMapping {
    /**
     * The getter must return the mutable collection that createObject set; a null one fails the
     * cast.
     */
    override fun addToCollection(parent: Any, element: Any) {
        (accessor.getter(parent) as MutableCollection<Any?>).add(valueConverter.convert(element))
    }

    /**
     * A Set keeps insertion order and drops duplicates; any other type gets an ArrayList.
     */
    companion object {
        // A new empty collection of the declared kind (List or Set).
        fun newCollection(collectionType: Class<*>): MutableCollection<Any?> =
            if (Set::class.java.isAssignableFrom(collectionType)) LinkedHashSet() else ArrayList()
    }
}
