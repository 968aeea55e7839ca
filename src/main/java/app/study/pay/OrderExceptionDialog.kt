/*
 * Shows a non-cancelable dialog that lets the user exit the pay screen, ask again for an order's
 * payment result, or open the goods FAQ. onViewCreated reads the pay request and goods wrapper
 * from the arguments, wires the buttons, then observes an OrderViewModel. The check state drives a
 * loading message and an error toast; the order status either turns the dialog into a result
 * dialog or closes it with a cancellation toast. Every status received is also broadcast on
 * LiveBus.
 */
package app.study.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import cn.callalin.android.pay.PayRequest
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaOrderExceptionDialogBinding
import cn.selnotia.app.android.model.entity.study.GoodsAndSpecWrapper
import cn.selnotia.app.android.model.entity.study.OrderStatusEntity
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.study.viewmodel.OrderViewModel
import cn.selnotia.app.android.utils.eventbus.LiveBus
import navigation.UrlNavigator
import question.QuestionProgress
import state.LoadState
import arch.BaseDialogFragment
import util.ActivityUtils
import util.ToastUtils

class OrderExceptionDialog : BaseDialogFragment() {

    private lateinit var binding: SelnotiaOrderExceptionDialogBinding
    private lateinit var viewModel: OrderViewModel
    private lateinit var payRequest: PayRequest
    private lateinit var goodsAndSpecWrapper: GoodsAndSpecWrapper

    private fun parseArguments() {
        arguments?.run {
            // Both keys are expected in the arguments, as newInstance always puts them; the click
            // handlers and observers read these fields later.
            payRequest = getSerializable(KEY_PAY_REQUEST) as PayRequest
            goodsAndSpecWrapper = getSerializable(KEY_GOODS_SPEC_WRAPPER) as GoodsAndSpecWrapper
        }
    }

    private fun observeViewModel() {
        // Scoped to this dialog; the check button's listener, set earlier in setupViews, reads it
        // only on click.
        viewModel = getViewModel(this, OrderViewModel::class.java)
        viewModel.checkState().observe(viewLifecycleOwner, Observer { loadState: LoadState ->
            if (loadState is LoadState.LoadingState) {
                showMessage("正在刷新支付结果")
            } else {
                // Any non-loading state other than success shows the network error toast; the
                // loading message is dismissed either way.
                if (loadState !is LoadState.SuccessState) {
                    ToastUtils.show(R.string.selnotia__net_error)
                }
                dismissLoading()
            }
        })
        viewModel.orderStatus().observe(viewLifecycleOwner, Observer { orderStatus: OrderStatusEntity ->
            when (orderStatus.status) {
                // Status 1 replaces this dialog with the result dialog, shown only while the
                // activity is not destroyed.
                1 -> {
                    dismiss()
                    activity?.also {
                        if (!ActivityUtils.isDestroyed(it)) {
                            OrderDialogFactory.createResultDialog(goodsAndSpecWrapper)
                                    .show(it.supportFragmentManager, null)
                        }
                    }
                }
                // Status 2 closes the dialog with a cancellation toast; any other status leaves it
                // open.
                2 -> {
                    dismiss()
                    ToastUtils.show("订单已取消")
                }
            }
            // Posted for every status, with -1 as the goods id when the wrapper has no goods.
            LiveBus.post(QuestionProgress(orderStatus.status, goodsAndSpecWrapper.getGoods()?.getGoodsId() ?: -1))
        })
    }

    private fun setupViews() {
        binding.titleBar.run {
            leftIcon.setImageResource(R.drawable.selnotia__ic_close)
            leftIcon.setOnClickListener {
                // Closing also finishes the host when it is a PayActivity.
                dismiss()
                (activity as? PayActivity)?.finish()
            }
            rightIcon.setImageResource(R.drawable.selnotia__ic_question_mark)
            rightIcon.setOnClickListener {
                // The FAQ icon does nothing when the goods have no FAQ URL.
                if (!goodsAndSpecWrapper.getGoods().faqUrl.isNullOrBlank()) {
                    UrlNavigator.openUrl(goodsAndSpecWrapper.getGoods().faqUrl)
                }
            }
            title.text = ""
        }
        binding.tvExit.setOnClickListener {
            dismiss()
            (activity as? PayActivity)?.finish()
        }
        binding.tvCheck.setOnClickListener {
            viewModel.checkOrder(payRequest.orderNumber)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SelnotiaOrderExceptionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setDimAmount(0.5f)
        // Back presses and outside touches cannot close it, so only the exit and close buttons or
        // a status of 1 or 2 dismiss it.
        setCancelable(false)
        parseArguments()
        setupViews()
        observeViewModel()
    }

    companion object {

        const val KEY_PAY_REQUEST = "pay_request"

        const val KEY_GOODS_SPEC_WRAPPER = "goods_spec_wrapper"

        @JvmStatic
        fun newInstance(payRequest: PayRequest, goodsAndSpecWrapper: GoodsAndSpecWrapper): OrderExceptionDialog {
            return OrderExceptionDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_PAY_REQUEST, payRequest)
                    putSerializable(KEY_GOODS_SPEC_WRAPPER, goodsAndSpecWrapper)
                }
            }
        }
    }
}
