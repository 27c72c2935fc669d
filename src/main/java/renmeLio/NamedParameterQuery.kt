package renmeLio

/**
 * Parses SQL with ":name" placeholders. [translatedQuery] has each placeholder replaced by "?", and
 * [positions] maps each name to its 1-based positions in it. Quoted literals are left as they are.
 */
class NamedParameterQuery(npSql: String) {
    val positions = HashMap<String, MutableList<Int>>()
    val translatedQuery: String

    init {
        var position = 0
        // The quoted-literal branch matches first, so a ':x' inside quotes stays part of the
        // literal and is never a placeholder.
        translatedQuery = Regex("'[^']*'|:(\\w+)?").replace(npSql) { match ->
            if (match.value.startsWith("'")) return@replace match.value
            val name = match.groups[1]?.value
                ?: throw RenmeLioException("No parameter name after ':' at index ${match.range.first} in: $npSql")
            // Positions count placeholders left to right, e.g. ":a, :b, :a" gives a -> [1, 3], b
            // -> [2].
            positions.getOrPut(name) { ArrayList() }.add(++position)
            "?"
        }
    }
}
