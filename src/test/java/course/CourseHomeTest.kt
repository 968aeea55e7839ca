/*
 * One test constructs CourseHomeViewModel directly with the Robolectric application and waits for
 * its state to become LoadState.SuccessState. No load call is made, so the constructor alone
 * starts the request, and the test then checks the channels arrive with ids 1 and 2 in that order
 * and the first named "推荐".
 */
package course


import org.robolectric.RuntimeEnvironment
import cn.selnotia.app.android.main.viewmodel.CourseHomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import state.LoadState

/** The course tab's channels, read from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class CourseHomeTest {
    @Before
    fun setUp() = CourseTestSupport.startServer()

    @Test
    fun courseHomeLoadsTheChannelsInTheirOrder() {
        val viewModel = CourseHomeViewModel(RuntimeEnvironment.getApplication())
        // Generic type arguments are erased at run time, so the check matches SuccessState of any
        // type.
        CourseTestSupport.waitFor { viewModel.state.value is LoadState.SuccessState<*> }
        assertEquals(listOf(1L, 2L), viewModel.pages.value!!.itemList.map { it.channelId })
        assertEquals("推荐", viewModel.pages.value!!.itemList[0].name)
    }
}
