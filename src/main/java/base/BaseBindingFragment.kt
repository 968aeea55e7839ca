package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import arch.BaseFragment
import cn.selnotia.app.android.arch.ArchApp
import java.lang.reflect.ParameterizedType

/**
 * A fragment whose view is the ViewBinding named by its type argument, inflated through that
 * binding's static inflate(LayoutInflater, ViewGroup, boolean).
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {
    private var bindingOrNull: VB? = null
    private var firstVisible = true

    val viewBinding: VB
        get() = bindingOrNull ?: throw IllegalStateException("binding is used outside the fragment's view")

    val binding: VB
        get() = viewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val created = bindingClass().getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as VB
        bindingOrNull = created
        return created.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingOrNull = null
    }

    /**
     * The first ViewBinding class given as a type argument on the way up from the concrete class,
     * so a generic middle class (BaseQuestionFragment<VB>) passes its subclass's binding through.
     */
    private fun bindingClass(): Class<*> {
        var type: Class<*> = javaClass
        while (type != BaseBindingFragment::class.java) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType) {
                superType.actualTypeArguments.firstOrNull { it is Class<*> && ViewBinding::class.java.isAssignableFrom(it) }
                    ?.let { return it as Class<*> }
            }
            type = type.superclass
        }
        throw IllegalStateException("no ViewBinding type argument on " + javaClass.name)
    }

    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            firstVisible = false
            onFirstVisible()
        }
    }

    /** Runs on the first resume of this fragment instance. */
    open fun onFirstVisible() {
        onFirstShow()
    }

    /** The first-show hook under the name some screens use (run by onFirstVisible). */
    open fun onFirstShow() {}

    override fun parseArguments(arguments: Bundle?) {
        super.parseArguments(arguments)
        onParseArguments(arguments)
    }

    /** The arguments hook under the name some screens use (run by parseArguments). */
    open fun onParseArguments(bundle: Bundle?) {}

    override fun loadData() {
        onStartLoading()
        reloadData()
    }

    /** Loads the screen's data (run with onStartLoading). */
    open fun reloadData() {}

    /** Runs once per created view, on its first resume. */
    open fun onStartLoading() {}

    /** Loads the screen's data again (the state layout's retry). */
    open fun reload() {}

    fun <T : ViewModel> vm(owner: ViewModelStoreOwner, clazz: Class<T>): T =
        ViewModelProvider(owner, ArchApp.getFactory()).get(clazz)
}
