package renmeLio.annotationProcessing

// The ClassMapping of a class, built over its own properties.
class GlobalClassInfo<T>(private val localInfo: LocalClassInfo<T>) : ClassMapping<T> {
    override val clazz = localInfo.clazz
    override val idMapping = IdMapping(localInfo.idColumnNames)
    /**
     * The properties serve directly as mappings, since OneToManyProperty implements
     * OneToManyMapping.
     */
    override val oneToManyMappings: List<OneToManyMapping> = localInfo.oneToManyProperties

    override fun createObject(valueOfColumn: (String) -> Any?) = localInfo.createObject(valueOfColumn)
}
