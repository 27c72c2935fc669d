/*
 * Runs an example against an in-memory H2 database. It creates an author and a book table and
 * fills them through named-parameter statements. It then reads both tables back through one
 * ordered LEFT JOIN, maps the rows into Author objects with their books, and prints them.
 */
package renmeLio

import java.sql.DriverManager
import renmeLio.NpPreparedStatement.Companion.prepareNpStatement
import renmeLio.annotations.Id
import renmeLio.annotations.JoinMany

// The README's example: authors with their books, read back through one LEFT JOIN.
data class Author(@Id val authorId: Int, val name: String, @JoinMany val books: List<Book>)
data class Book(@Id val bookId: Int, val title: String)

fun main() {
    DriverManager.getConnection("jdbc:h2:mem:").use { connection ->
        connection.createStatement().execute("CREATE TABLE author (author_id INT, name VARCHAR);" +
            "CREATE TABLE book (book_id INT, author_id INT, title VARCHAR)")
        // The INSERT has no column list, so the order :id, :name must match the table's column
        // order; the statement is reused for each row.
        val addAuthor = connection.prepareNpStatement("INSERT INTO author VALUES (:id, :name)")
        for ((id, name) in listOf(1 to "Ada", 2 to "Ben")) {
            addAuthor.setObject("id", id)
            addAuthor.setObject("name", name)
            addAuthor.executeUpdate()
        }
        val addBook = connection.prepareNpStatement("INSERT INTO book VALUES (:id, :author, :title)")
        for ((id, title) in listOf(10 to "Tea", 11 to "Toast")) {
            addBook.setObject("id", id)
            // Every book goes to author 1, so author 2's only joined row has null book columns and
            // that author should print with no books.
            addBook.setObject("author", 1)
            addBook.setObject("title", title)
            addBook.executeUpdate()
        }
        // Ordering by author_id and book_id keeps each author's rows together, with the books in
        // ID order.
        val rs = connection.createStatement().executeQuery("SELECT a.author_id, a.name, b.book_id, b.title " +
            "FROM author a LEFT JOIN book b ON b.author_id = a.author_id ORDER BY a.author_id, b.book_id")
        MappedResultSet(rs).toList(Author::class.java).forEach(::println)
    }
}
