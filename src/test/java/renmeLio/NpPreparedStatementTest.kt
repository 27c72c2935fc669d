/*
 * Tests prepareNpStatement on an in-memory H2 database. The first test binds the same name at two
 * positions, reads back the generated key, and checks that a quoted ':a' stays a literal. The
 * second test expects an unknown name and a ':' without a name to be rejected.
 */
package renmeLio

import java.sql.DriverManager
import java.sql.Statement
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import renmeLio.NpPreparedStatement.Companion.prepareNpStatement

class NpPreparedStatementTest {
    private val connection = DriverManager.getConnection("jdbc:h2:mem:")

    @Test
    fun setsValuesByName() {
        connection.createStatement().execute("CREATE TABLE t (id INT AUTO_INCREMENT PRIMARY KEY, a INT, b VARCHAR, c INT)")
        // :a appears twice, so it takes positions 1 and 3, and one setObject fills both.
        val insert = connection.prepareNpStatement("INSERT INTO t (a, b, c) VALUES (:a, :b, :a)", Statement.RETURN_GENERATED_KEYS)
        insert.setObject("a", 2)
        insert.setObject("b", "x")
        insert.executeUpdate()
        // This is the first row of a fresh AUTO_INCREMENT table, so its generated key is 1.
        assertEquals(1, MappedResultSet(insert.generatedKeys).getScalar<Int>())

        // A quoted ':a' is a literal, not a parameter.
        val select = connection.prepareNpStatement("SELECT a + c, ':a' FROM t WHERE b = :b")
        select.setObject("b", "x")
        val rs = select.executeQuery()
        rs.next()
        // Both a and c got 2 from :a, so a + c is 4.
        assertEquals(4, rs.getInt(1))
        assertEquals(":a", rs.getString(2))
    }

    @Test
    fun rejectsUnknownAndMissingNames() {
        val statement = connection.prepareNpStatement("VALUES :a")
        assertEquals("Unknown parameter name: b", assertThrows<RenmeLioException> { statement.setObject("b", 1) }.message)
        // The ':' is followed by a space, so the placeholder pattern captures no name and parsing
        // is expected to throw.
        assertThrows<RenmeLioException> { connection.prepareNpStatement("VALUES : a") }
    }
}
