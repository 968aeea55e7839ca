package app.answer.shenlun

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.selnotia.app.android.model.entity.answer.MaterialData

/**
 * The material pages of a shenlun paper, titled 资料1, 资料2, ...; only the page in front is
 * resumed.
 */
class MaterialPagerAdapter(
    fragmentManager: FragmentManager,
    private val materials: List<MaterialData>?,
    private val subStyle: Int
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = materials?.size ?: 0

    override fun getItem(position: Int): Fragment {
        val material = materials!![position]
        return MaterialFragment.newInstance(material.materialId, material.content, subStyle)
    }

    override fun getPageTitle(position: Int): CharSequence = "资料${position + 1}"
}
