package renmeLio.annotationProcessing

// The ID columns of a class, which recognise its objects again in joined rows.
class IdMapping(val idColumnNames: List<String>) {
    // Stands for the set of ID column names, used as a map key.
    val combinedNames = idColumnNames.sorted().joinToString(",")

    // Null when every ID column of the row is null.
    fun getValue(valueOfColumn: (String) -> Any?): IdValue? {
        val values = idColumnNames.map(valueOfColumn)
        // An all-null ID, as from an unmatched left join, means the row holds no object of this
        // class.
        return if (values.all { it == null }) null else IdValue(values)
    }
}
