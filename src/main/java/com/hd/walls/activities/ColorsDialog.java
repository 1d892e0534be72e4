/*
 * Shows a dialog with a grid of wall colors that the user can tap to pick a small set, and asks
 * the presenter for colors matching that set. The shared colors list feeds the grid adapter and is
 * read and changed by the tap handler, the broadcast receiver and the button handlers. It is
 * filled from the "palitra" argument in onCreateDialog and showDialog, or replaced through
 * addWallColors. The receiver is registered in onResume and unregistered in onPause, which also
 * dismisses the dialog. setListener must be called before any button is clicked, because the
 * button handlers call the listener directly.
 */
package com.hd.walls.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hd.walls.MainActivity;
import com.hd.walls.R;
import com.hd.walls.adapters.ColorsAdapter;
import com.hd.walls.base.BaseDialogFragment;
import com.hd.walls.base.BasePresenter;
import com.hd.walls.base.mvpr.IBaseRouter;
import com.hd.walls.models.WallColorsRequest;
import com.hd.walls.objects.WallColor;
import com.hd.walls.presenters.ColorsDialogPresenter;
import com.hd.walls.presenters.viewcallback.ColorsDialogView;
import com.hd.walls.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class ColorsDialog extends BaseDialogFragment<IBaseRouter> implements ColorsDialogView {
	@BindView(R.id.recyclerView)GridView gridview;
	@BindView(R.id.progressBar)ProgressBar progressBar1;
	ColorsAdapter adapter;
	Dialog dialog;
	ColorYesNoListener listener;
	ArrayList<WallColor> colors = new ArrayList<WallColor>();
	String baseUrl;
	private ColorsDialogPresenter presenter;

	/**
	 * Refreshes the grid only when the broadcast carries KEY_new_palitra set to true, but updates
	 * the progress bar on every broadcast it gets.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DLog.log("reciver ColorsDialog", "receiver: action " + intent.getAction());
			if(intent.getBooleanExtra("KEY_new_palitra", false)){
				if(adapter!=null){
					adapter.notifyDataSetChanged();
					DLog.log("reciver ColorsDialog", "receiver: notifyDataSetChanged ");
				}
			}
			// The spinner stays visible for as long as the list is empty, whatever the extra said.
			if(colors.size()>0)progressBar1.setVisibility(View.GONE);
			else progressBar1.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addWallColors(List<WallColor> colorList) {
		// An empty result is ignored, so the grid keeps the previous palette instead of going
		// blank.
		if(colorList.size()>0){
			colors.clear();
			colors.addAll(colorList);
			adapter.notifyDataSetChanged();
		}
	}

	public static interface ColorYesNoListener {
		public void onColorsSelected(ArrayList<WallColor> colors);
		public void onCancel();
	}

	public void setListener(ColorYesNoListener listener) {
		this.listener = listener;
	}

	/**
	 * The arguments bundle created here is required: showDialog writes into getArguments() and
	 * onCreateDialog reads baseUrl from it.
	 */
	public static final ColorsDialog newInstance(String baseUrl){
		ColorsDialog dlg = new ColorsDialog();
		Bundle bundle = new Bundle();
		bundle.putString("baseUrl", baseUrl);
		dlg.setArguments(bundle);
		return dlg;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Every pause closes the dialog, and the unregister here balances the register in
		// onResume.
		dismiss();
		getActivity().unregisterReceiver(receiver);
		DLog.log("reciver ColorsDialog", "unregisterReceiver");
	}

	@Override 
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_GET_IMAGES_LIST");

		getActivity().registerReceiver(receiver, intentFilter);
		DLog.log("reciver ColorsDialog", "registerReceiver");
	}

	public void showDialog(String baseUrl, FragmentManager manager, String tag){
		this.baseUrl = baseUrl;
		getArguments().putString("baseUrl", baseUrl);
		// Runs before the view exists, so progressBar1 can still be null here; that is why it is
		// checked below.
		ArrayList<WallColor> args = (ArrayList<WallColor>)getArguments().getSerializable("palitra");
		if(args!=null){
			colors.clear();
			colors.addAll(args);
		}
		if(progressBar1!=null){
			if(this.colors.size()>0)progressBar1.setVisibility(View.GONE);
			else progressBar1.setVisibility(View.VISIBLE);
		}
		super.show(manager, tag);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float dpiAll  = metrics.density;
		WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int width = display.getWidth();  // deprecated
		int height = display.getHeight();
		// Columns are about 45 dp wide; for example 1080 px at density 3.0 gives 360 dp, which is
		// 8 columns.
		int widthInDP = (int)(width / dpiAll);
		if(gridview!=null){
			gridview.setNumColumns(widthInDP/45);
		}
	}
	
	@OnClick(R.id.button2)
	public void btnOKClicked(){
		if(isNetworkConnected())listener.onColorsSelected(colors);
		else Toast.makeText(getActivity().getApplicationContext(), 
				getString(R.string.no_internet), Toast.LENGTH_LONG).show();
		dismiss();
	}
	
	@OnClick(R.id.button3)
	public void btn_NoColorsClicked(){
		if(colors!=null){
			for (WallColor wallColor : colors) {
				wallColor.setSelected(false);
			}
		}
		else colors = new ArrayList<WallColor>();
		if(isNetworkConnected())listener.onColorsSelected(colors);
		else Toast.makeText(getActivity().getApplicationContext(), 
        		getString(R.string.no_internet), Toast.LENGTH_LONG).show();
		colors.clear();
		adapter.notifyDataSetChanged();
		dismiss();
	}
	
	@OnClick(R.id.button1)
	public void btnCancelClicked(){
		listener.onCancel();
		dismiss();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// When state is restored, the existing dialog field is returned and the view is not
		// rebuilt.
		if(savedInstanceState!=null){
			return dialog; 
		}		
		baseUrl = getArguments().getString("baseUrl");
		dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view=inflater.inflate(R.layout.dialog_colors, null);
		ButterKnife.bind(this, view);

		Drawable d = new ColorDrawable(Color.BLACK);

		// An alpha of 130 out of 255 gives a half-transparent black backdrop behind the content.
		d.setAlpha(130);

		ArrayList<WallColor> args = (ArrayList<WallColor>)getArguments().getSerializable("palitra");
		if(args!=null){
			colors.clear();
			colors.addAll(args);
		}
		// The spinner is hidden only when a palette already came in through the arguments.
		if(colors!=null&&colors.size()>0)progressBar1.setVisibility(View.GONE);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float dpiAll  = metrics.density;
		WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int width = display.getWidth();  // deprecated
		int height = display.getHeight();
		int widthInDP = (int)(width / dpiAll);
		gridview.setNumColumns(widthInDP/45);

		adapter = new ColorsAdapter(colors, false);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				if(isNetworkConnected())
				{
					// Selection is capped: below three selected, a tap toggles the color; at
					// three, only a selected color can be toggled off.
					int selectedSize = 0;
					for (WallColor itm : colors) {
						if(itm.isSelected())selectedSize++;
					}
					if(selectedSize<3){
						colors.get(position).setSelected(!colors.get(position).isSelected()); 
						adapter.notifyDataSetChanged();
						// Builds a string such as "-red-blue"; requestColors strips the leading
						// dash.
						String selectedColor = "";
						for (WallColor wallColor : colors) {
							if(wallColor.isSelected())selectedColor+=("-" + wallColor.getColor());
						}
						DLog.log(MainActivity.logTag, "selectedColor:" + selectedColor);
						int _selectedSize = 0;
						for (WallColor itm : colors) {
							if(itm.isSelected())_selectedSize++;
						}
						// A request is sent only if fewer than three remain selected. With two
						// selected, picking a third gives three and sends nothing.
						if(_selectedSize<3){
							requestColors(baseUrl, selectedColor);
						}
					}
					else if(colors.get(position).isSelected()){
						// at the limit only deselecting is allowed
						colors.get(position).setSelected(colors.get(position).isSelected() ? false : true); 
						adapter.notifyDataSetChanged();
						String selectedColor = "";
						for (WallColor wallColor : colors) {
							if(wallColor.isSelected())selectedColor+=("-" + wallColor.getColor());
						}
						int _selectedSize = 0;
						for (WallColor itm : colors) {
							if(itm.isSelected())_selectedSize++;
						}
						DLog.log(MainActivity.logTag, "selectedColor:" + selectedColor);
						if(_selectedSize<3){
							requestColors(baseUrl, selectedColor);
						}
					}
				}
				else Toast.makeText(getActivity().getApplicationContext(), 
						getString(R.string.no_internet), Toast.LENGTH_LONG).show();
			}
		});
		// The backdrop and the inflated layout go onto the dialog window, not through
		// setContentView on the dialog itself.
		dialog.getWindow().setBackgroundDrawable(d);
		dialog.getWindow().setContentView(view);
		return dialog;
	}

	/**
	 * Asks for "images" in the given categories, filtered by the selected colors when any are
	 * chosen.
	 */
	final void requestColors(final String url, final String selectedColor) {
		WallColorsRequest search = new WallColorsRequest();
		search.setBlock("images");
		search.setCategories(url);
		// An empty selection leaves the colors unset on the request; otherwise "-red-blue" becomes
		// "red-blue".
		if(selectedColor.length()>0){
			// drop the leading "-" separator
			search.setColors(selectedColor.substring(1, selectedColor.length()));
		}
		presenter.loadColors(search);
	}

	@Override
	public BasePresenter<IBaseRouter> getPresenter() {
		return presenter;
	}

	/**
	 * presenter stays null, and getPresenter returns null, until this runs; requestColors depends
	 * on it.
	 */
	@Override
	public void createPresenter() {
		presenter = new ColorsDialogPresenter(this);
	}
}
