package renmeLio

/**
 * Runs of capitals get no underscores: "URLPath" becomes "urlpath".
 */
object RenmeLioUtils {
    /**
     * Converts a camelCase name to snake_case, e.g. "userId" -> "user_id".
     */
    @JvmStatic
    fun camelCaseToSnakeCase(name: String): String =
        name.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
}
