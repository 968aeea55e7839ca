/*
 * Checks the number, answer and area helpers against fixed inputs and the exact strings expected
 * on screen.
 */
package mine

import app.common.AppUtils
import app.common.decimalFormatWithW
import app.common.getAreaFullName
import app.common.parseOptionLetters
import app.common.toQueryParam
import area.AreaHelper
import org.junit.Assert.assertEquals
import org.junit.Test

/** The AppUtils formatting helpers the Mine, VIP and result screens show their numbers with. */
class AppUtilsRulesTest {

    @Test
    fun numbersAreFormattedAsTheScreensShowThem() {
        // One decimal is kept (3.14 gives "3.1"), a whole value drops its ".0", and null gives
        // "0".
        assertEquals("3.1", AppUtils.formatFloat(3.14f))
        assertEquals("3", AppUtils.formatFloat(3.0f))
        assertEquals("0", AppUtils.formatFloat(null))
        // 12345 becomes 1.2 with the 万 suffix. 9999.9 stays below that and prints "9999", with the
        // fraction cut off rather than rounded up.
        assertEquals("1.2万", 12345.decimalFormatWithW())
        assertEquals("9999", 9999.9.decimalFormatWithW())
        // A zero divisor or a null dividend yields 0.0 instead of throwing.
        assertEquals(0.0, AppUtils.safeDivide(3, 0), 0.0)
        assertEquals(0.0, AppUtils.safeDivide(null, 2), 0.0)
        assertEquals(0.75, AppUtils.safeDivide(3, 4), 0.0)
    }

    @Test
    fun answerBitsQueryParamsAndAreaNames() {
        assertEquals(listOf("A", "B"), "48".parseOptionLetters())
        assertEquals(emptyList<String>(), "x".parseOptionLetters())
        // Entries with a null value are left out of the query string.
        assertEquals("a=1", mapOf("a" to 1, "b" to null).toQueryParam())
        assertEquals("广东省广州市", AreaHelper.getArea("440100")!!.getAreaFullName())
        assertEquals(AreaHelper.COUNTRY_CODE, AreaHelper.getParentArea("440000").areaCode)
    }
}
