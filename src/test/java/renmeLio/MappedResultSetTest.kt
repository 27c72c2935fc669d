/*
 * Tests MappedResultSet on an H2 database that each test instance fills with persons, pets, toys
 * and cars. The classes at the top cover data classes and beans, inherited @Id fields, List and
 * Set JoinMany properties, a custom ValueConverter, and classes that must fail. The tests check
 * scalars, single objects, flat lists, nested left joins and the expected exceptions.
 */
package renmeLio

import java.sql.DriverManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import renmeLio.annotationProcessing.bean.BeanMappingProvider
import renmeLio.annotationProcessing.dataClass.DataClassMappingProvider
import renmeLio.annotations.Converter
import renmeLio.annotations.Id
import renmeLio.annotations.JoinMany
import renmeLio.annotations.ValueConverter

data class Item(val itemId: Int, val itemName: String?)
open class BaseBean { @Id var personId: Int = 0 }
class PersonBean : BaseBean() { @JoinMany var pets: List<PetBean>? = null }
class PetBean { @Id var petId: Int = 0; var petName: String? = null }
/**
 * Two JoinMany collections on one class, a List and a Set, each filled from the same joined rows.
 */
data class Person(@Id val personId: Int, @JoinMany val pets: List<Pet>, @JoinMany val cars: Set<Car>)
/**
 * Upper turns pet names such as "rex" into "REX".
 */
data class Pet(@Id val petId: Int, @Converter(Upper::class) val petName: String, @JoinMany val toys: List<Toy>)
data class Toy(@Id val toyId: Int)
data class Car(@Id val carId: Int)
class Upper : ValueConverter() { override fun convert(value: Any?) = (value as String).uppercase() }
data class NoIdPerson(val personId: Int, @JoinMany val pets: List<Pet>)
/**
 * personId is a val, so it has no setter, which the bean mapping is expected to reject.
 */
class NoSetterBean { val personId: Int = 0 }

class MappedResultSetTest {
    /**
     * Pet 22 belongs to person 3, who has no row, so it never shows up in the person joins; only
     * pet 20 has toys.
     */
    private val connection = DriverManager.getConnection("jdbc:h2:mem:").apply {
        createStatement().execute("""
            CREATE TABLE person (person_id INT); INSERT INTO person VALUES (1), (2);
            CREATE TABLE pet (pet_id INT, person_id INT, pet_name VARCHAR);
            INSERT INTO pet VALUES (20, 2, 'rex'), (21, 2, 'tom'), (22, 3, 'stray');
            CREATE TABLE toy (toy_id INT, pet_id INT); INSERT INTO toy VALUES (200, 20), (201, 20);
            CREATE TABLE car (car_id INT, person_id INT); INSERT INTO car VALUES (7, 2), (8, 2)""")
    }
    private fun query(sql: String) = connection.createStatement().executeQuery(sql)
    /**
     * The item_id and item_name aliases are the snake_case forms of Item's properties, so one
     * query serves both Item and PetBean.
     */
    private val petsSql = "SELECT pet_id, pet_name, pet_id AS item_id, pet_name AS item_name FROM pet ORDER BY pet_id"

    @Test
    fun getScalar() {
        // There are 3 pet rows, and H2 returns COUNT as BIGINT, hence 3L.
        assertEquals(3L, MappedResultSet(query("SELECT COUNT(*) FROM pet")).getScalar<Long>())
        assertNull(MappedResultSet(query("SELECT pet_id FROM pet WHERE pet_id = 0")).getScalar<Int>())
    }

    @Test
    fun toObject() {
        assertEquals(Item(20, "rex"), MappedResultSet(query(petsSql)).toObject(Item::class.java))
        val bean = MappedResultSet(query(petsSql), BeanMappingProvider()).toObject(PetBean::class.java)!!
        assertEquals(listOf(20, "rex"), listOf(bean.petId, bean.petName))
        // An empty result is expected to give null rather than throw.
        assertNull(MappedResultSet(query("SELECT * FROM car WHERE car_id = 0")).toObject(Car::class.java))
        val custom = DataClassMappingProvider { "x_$it" }
        // The custom converter maps carId to the column "x_carId", and the first car row is car 7.
        assertEquals(Car(7), MappedResultSet(query("SELECT car_id + 0 AS x_carId FROM car"), custom).toObject(Car::class.java))
    }

    @Test
    fun toListFlat() {
        assertEquals(listOf(Item(20, "rex"), Item(21, "tom"), Item(22, "stray")), MappedResultSet(query(petsSql)).toList(Item::class.java))
        val beans = MappedResultSet(query(petsSql), BeanMappingProvider()).toList(PetBean::class.java)
        assertEquals(listOf("rex", "tom", "stray"), beans.map { it.petName })
    }

    @Test
    fun toListJoinMany() {
        // Person 2 yields 2 toys × 2 cars for pet 20 plus 2 cars for pet 21, which is 6 rows, so
        // each toy and car repeats, and each is expected only once.
        val rs = query("""SELECT p.person_id, pet.pet_id, pet.pet_name, toy.toy_id, car.car_id FROM person p
            LEFT JOIN pet ON pet.person_id = p.person_id LEFT JOIN toy ON toy.pet_id = pet.pet_id
            LEFT JOIN car ON car.person_id = p.person_id ORDER BY p.person_id DESC, pet.pet_id, toy.toy_id, car.car_id""")
        val rex = Pet(20, "REX", listOf(Toy(200), Toy(201)))
        // Person 1 has only null pet and car columns, so both collections are expected to be
        // empty.
        val expected = listOf(Person(2, listOf(rex, Pet(21, "TOM", listOf())), setOf(Car(7), Car(8))), Person(1, listOf(), setOf()))
        assertEquals(expected, MappedResultSet(rs).toList(Person::class.java))

        val beans = MappedResultSet(query("SELECT p.person_id, pet_id, pet_name FROM person p LEFT JOIN pet ON pet.person_id = p.person_id"),
            BeanMappingProvider()).toList(PersonBean::class.java)
        // This query has no ORDER BY, so the result is compared as a map keyed by personId.
        assertEquals(mapOf(1 to listOf(), 2 to listOf("rex", "tom")), beans.associate { b -> b.personId to b.pets!!.map { it.petName } })
    }

    @Test
    fun errors() {
        // The result set is closed before it is wrapped, so the constructor is expected to throw.
        val closed = query("SELECT * FROM car").apply { close() }
        assertThrows<RenmeLioException> { MappedResultSet(closed) }
        assertThrows<NoIdSpecifiedError> { MappedResultSet(query("SELECT person_id FROM person")).toList(NoIdPerson::class.java) }
        assertThrows<RenmeLioException> { MappedResultSet(query("SELECT person_id FROM person"), BeanMappingProvider()).toList(NoSetterBean::class.java) }
    }
}
