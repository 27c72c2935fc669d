package renmeLio.annotationProcessing

// The ID values of one row; equal exactly when the values are equal.
data class IdValue(val values: List<Any?>)
