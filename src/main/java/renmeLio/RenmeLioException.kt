package renmeLio

// Runtime exception thrown by renmeLio when a mapping or statement cannot be carried out.
open class RenmeLioException(message: String) : RuntimeException(message)
