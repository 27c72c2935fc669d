package renmeLio

// Thrown when a class in a JoinMany tree has no ID columns to recognise its objects by.
class NoIdSpecifiedError(message: String) : RenmeLioException(message)
