package renmeLio

import java.sql.PreparedStatement

// Sets the values of a statement prepared from a NamedParameterQuery by parameter name.
open class NpStatement(private val statement: PreparedStatement, private val npQuery: NamedParameterQuery) {
    /**
     * Sets [value] at every position of the parameter [name].
     */
    fun setObject(name: String, value: Any?) {
        // A misspelt name fails here, and a repeated name sets every one of its positions.
        val positions = npQuery.positions[name] ?: throw RenmeLioException("Unknown parameter name: $name")
        positions.forEach { statement.setObject(it, value) }
    }
}
