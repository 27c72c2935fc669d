package renmeLio.annotations

/**
 * Converts a value read from a column before it reaches its property; on a JoinMany property it
 * converts each element before it is added. This default one leaves the value as it is.
 */
open class ValueConverter {
    /**
     * Also receives null when the column value is null.
     */
    open fun convert(value: Any?): Any? = value
}
