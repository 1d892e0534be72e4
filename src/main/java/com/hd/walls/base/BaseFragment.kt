package com.hd.walls.base

import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import com.hd.walls.base.mvpr.BaseContextView
import com.hd.walls.base.mvpr.IBaseRouter

abstract class BaseFragment<Rtr : IBaseRouter> : BaseDialogsFragment(), BaseContextView {

    abstract val presenter: BasePresenter<Rtr>

    abstract fun createPresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The presenter gets onActivityCreated before its state or arguments are applied; super
        // runs last.
        presenter.onActivityCreated()

        // Saved state is restored once, in onViewStateRestored; only a fresh start reads the
        // arguments here.
        if (savedInstanceState == null)
            presenter.initWithArguments(arguments)

        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter must exist before any later lifecycle callback uses it.
        createPresenter()
    }

    override fun onDestroyView() {
        // Subscriptions are released with the view; onViewCreated makes a new holder for the next.
        presenter.unsubscribe()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        presenter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this@BaseFragment, view)
        presenter.initSubscriptions()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // This runs even when savedInstanceState is null, so a fresh start builds its request
        // from the arguments here.
        presenter.restoreState(arguments, savedInstanceState)
    }
}
