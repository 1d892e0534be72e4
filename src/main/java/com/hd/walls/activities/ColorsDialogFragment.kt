/*
 * Full-screen dialog that shows a grid of colors, lets the user select up to three, and reports
 * the result to the hosting activity. In onCreate the category and colorsList arguments are
 * injected, and category is handed to the presenter. Each tap flips isSelected on an entry of
 * colorsList, which the adapter also shows, and may ask the presenter for colors for the new
 * selection. The presenter replies through addWallColors. The three buttons close the dialog,
 * confirm the selection, or clear it and confirm, always through ColorYesNoListener, and the
 * dialog also closes itself on onPause.
 */
package com.hd.walls.activities

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ProgressBar
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.hannesdorfmann.fragmentargs.FragmentArgs
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler
import com.hd.walls.R
import com.hd.walls.adapters.ColorsAdapter
import com.hd.walls.base.BaseDialogFragment
import com.hd.walls.base.mvpr.IBaseRouter
import com.hd.walls.ext.displayWidthPixels
import com.hd.walls.ext.replace
import com.hd.walls.ext.toastLong
import com.hd.walls.objects.WallColor
import com.hd.walls.objects.toParam
import com.hd.walls.presenters.ColorsDialogPresenter
import com.hd.walls.presenters.viewcallback.ColorsDialogView

@FragmentWithArgs
class ColorsDialogFragment : BaseDialogFragment<IBaseRouter>(), ColorsDialogView {
    @BindView(R.id.recyclerView)
    lateinit var gridView: GridView

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    /**
     * Assigned in createPresenter, and it must already be set when onCreate writes category into
     * it.
     */
    override lateinit var presenter: ColorsDialogPresenter

    @Arg(bundler = ParcelerArgsBundler::class)
    lateinit var colorsList: MutableList<WallColor>

    @Arg
    lateinit var category: String

    private var colorYesNoListener: ColorYesNoListener? = null

    lateinit var adapter: ColorsAdapter

    private val layoutRes: Int = R.layout.dialog_colors

    override fun createPresenter() {
        presenter = ColorsDialogPresenter(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ColorYesNoListener, or this cast throws
        // ClassCastException during attach.
        colorYesNoListener = context as ColorYesNoListener

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initNumColumns()
    }

    private fun initNumColumns() {
        val density = resources.displayMetrics.density
        // One column per 45 dp of screen width. For example, 1080 px at density 3.0 is 360 dp, and
        // 360 / 45 gives 8 columns. It is recomputed on configuration change because the width
        // changes on rotation.
        val numColumns =
            (requireContext().displayWidthPixels / density).toInt() / 45
        gridView.setNumColumns(numColumns)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentArgs.inject(this)
        presenter.category = category
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.AppTheme)

        // If the dialog has no window, the default background is kept.
        dialog.window?.let { window ->
            window.setBackgroundDrawable(
                ColorDrawable(Color.BLACK).apply {
                    alpha = 130 // semi-transparent
                }
            )
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        // With an empty list the progress bar stays visible until addWallColors delivers colors.
        if (colorsList.isNotEmpty()) {
            progressBar.visibility = View.GONE
        }

        initNumColumns()
        // The adapter is built from colorsList itself, so toggled flags show up after
        // notifyDataSetChanged.
        adapter = ColorsAdapter(colorsList, false).also {
            gridView.adapter = it

            gridView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                if (!isNetworkConnected()) {
                    requireActivity().toastLong(R.string.no_internet)
                } else {
                    val wallColor = colorsList[position]
                    // The count is taken before this tap toggles anything. With two selected,
                    // tapping a third gives 2 < 3, so it is selected and a request is sent. With
                    // three selected, tapping a selected one deselects it, but no request is sent
                    // because the count was 3. Tapping an unselected one then does nothing.
                    val selectedSize = colorsList
                        .filter { wColor -> wColor.isSelected }.size

                    // at most three colors can be selected at once
                    if (selectedSize < 3 || wallColor.isSelected) {
                        wallColor.isSelected = !wallColor.isSelected
                        adapter.notifyDataSetChanged()
                        if (selectedSize < 3) {
                            presenter.requestColorsForSelection(colorsList.toParam())
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    /**
     * A null or empty result is ignored, and the current list and progress bar are left as they
     * are.
     */
    override fun addWallColors(colors: List<WallColor>?) {
        if (colors != null && colors.isNotEmpty()) {
            // colorsList is updated through replace rather than reassigned, so it stays the
            // instance the adapter was built with.
            colorsList.replace(colors)
            adapter.notifyDataSetChanged()
            progressBar.visibility = View.GONE
        }
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    @OnClick(R.id.button1, R.id.button2, R.id.button3)
    fun viewOnClick(view: View) {
        when (view.id) {
            R.id.button1 -> dismiss()
            // The listener receives the list with its current isSelected flags only when online.
            // The dialog is dismissed either way.
            R.id.button2 -> {
                if (isNetworkConnected()) {
                    colorYesNoListener?.onColorYes(colorsList)
                } else {
                    toastLong(getString(R.string.no_internet))
                }
                dismiss()
            }
            R.id.button3 -> {
                // Clearing every flag first means the host receives a list with nothing selected.
                for (wallColor in colorsList) {
                    wallColor.isSelected = false
                }

                if (isNetworkConnected()) {
                    colorYesNoListener?.onColorYes(colorsList)
                } else {
                    toastLong(getString(R.string.no_internet))
                }
                dismiss()
            }
        }
    }

    interface ColorYesNoListener {
        fun onColorYes(colors: List<WallColor>)
    }

    companion object {
        const val TAG = "ColorsDialogFragment"

        val fragmentTag: String
            get() = TAG

        /**
         * Builds through the FragmentArgs builder, so category and the list go into the arguments
         * bundle, with the list stored via ParcelerArgsBundler.
         */
        fun newInstance(category: String, palitra: List<WallColor>):
                ColorsDialogFragment {
            return ColorsDialogFragmentBuilder(category, palitra).build()
        }
    }
}
