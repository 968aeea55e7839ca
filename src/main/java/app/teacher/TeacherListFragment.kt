/*
 * Shows a fixed list of teacher entities handed in through fragment arguments. newInstance stores
 * the list in a Bundle as a Serializable, and onParseArguments reads it back into teachers.
 * onViewCreated picks the state layout's state from whether that list is empty, then gives it to a
 * MultiType adapter with one item binder.
 */
package app.teacher

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.selnotia.app.android.databinding.SelnotiaTeacherListFragmentBinding
import cn.selnotia.app.android.model.entity.study.TeacherEntity
import java.io.Serializable
import me.drakeet.multitype.MultiTypeAdapter as TypeBinderAdapter
import base.BaseBindingFragment
import itembinder.TeacherItemBinder

class TeacherListFragment : BaseBindingFragment<SelnotiaTeacherListFragmentBinding>() {

    /**
     * This is only set by onParseArguments. If it is still null when onViewCreated runs, the empty
     * state is chosen and the adapter gets no items.
     */
    private var teachers: List<TeacherEntity>? = null

    override fun onParseArguments(bundle: Bundle?) {
        super.onParseArguments(bundle)
        // as? gives null when the key is missing or holds no List. The element type is not checked
        // at runtime.
        teachers = bundle?.getSerializable(TeacherListFragment.EXTRA_LIST) as? List<TeacherEntity>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null list and an empty list both choose state 5, and any other list chooses 2.
        binding.stateLayout.setState(if (teachers.isNullOrEmpty()) 5 else 2)
        val adapter: TypeBinderAdapter = TypeBinderAdapter()
        adapter.register(TeacherEntity::class.java, TeacherItemBinder())
        teachers?.also { adapter.items = it }
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(context)
    }

    override fun onFirstShow() = Unit

    override fun getStatName(): String = "教师列表"

    companion object {
        const val EXTRA_LIST = "extra_list"

        fun newInstance(teachers: List<TeacherEntity>?): TeacherListFragment {
            val fragment = TeacherListFragment()
            val args = Bundle()
            // A null list leaves the Bundle without the key, which the reader turns back into null
            // and then into the empty state.
            teachers?.also { args.putSerializable(EXTRA_LIST, it as Serializable) }
            fragment.arguments = args
            return fragment
        }
    }

}
