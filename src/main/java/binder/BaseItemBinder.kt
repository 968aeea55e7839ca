/*
 * Creates each view holder by finding the binding class in the generic declaration and calling its
 * static inflate with attachToParent false.
 */
package binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import me.drakeet.multitype.ItemViewBinder
import java.lang.reflect.ParameterizedType

/**
 * An item binder whose view is the ViewBinding named by its second type argument.
 */
abstract class BaseItemBinder<T, VB : ViewBinding> : ItemViewBinder<T, BaseViewHolder<VB>>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder<VB> {
        var type: Class<*> = javaClass
        // Walks up to the class that directly extends BaseItemBinder, because its declaration
        // names the type arguments.
        while (type.superclass != BaseItemBinder::class.java) {
            type = type.superclass
        }
        // Index 1 is VB; the cast needs a concrete class there, not a type variable.
        val bindingClass = (type.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<*>
        @Suppress("UNCHECKED_CAST")
        val binding = bindingClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, parent, false) as VB
        return BaseViewHolder(binding)
    }
}
