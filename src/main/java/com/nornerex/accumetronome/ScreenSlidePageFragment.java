/*
 * One Fragment class serves all three pages of the main pager, and the page number in its
 * arguments picks its behaviour: 0 is the metronome action page, 1 is the sound and beat settings
 * page and 2 is the saved rhythm list. onCreateView inflates the page's layout. On each resume,
 * the matching init method looks up the views and attaches listeners; for pages 0 and 1 the
 * matching refresh method then fills them from MetroAudioManager or SoundManager.
 * setUserVisibleHint runs the refresh again whenever a resumed page becomes visible, so values
 * changed on another page show up. Page 0 also registers this fragment's handler with
 * MetroAudioManager.
 */
package com.nornerex.accumetronome;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nornerex.accumetronome.rhythm.RhythmListAdapter;
import com.nornerex.accumetronome.rhythm.RhythmManager;
import com.nornerex.accumetronome.sound.SoundManager;

public class ScreenSlidePageFragment extends Fragment {
	final String TAG = "ScreenSlidePageFragment";


	/**
	 * The fragment argument representing the page number for this fragment.
	 */
	private static final String ARG_PAGE = "page";

	/**
	 * The fragment's page number, which is set to the argument value for ARG_PAGE.
	 */
	private int pageNumber;

	/**
	 * UI controls for Metronome
	 */
	public ActionView actionView;
	/**
	 * Action-page views. They stay null until initActionPage runs from onResume on page 0, so
	 * refreshActionPage must not run before that.
	 */
	TextView speedTextView;
	ValueBar speedBar;
	TextView beatCountTextView;
	ViewGroup tapLayout;

	/**
	 * Settings-page views. They are assigned in initSettingsPage only when this fragment is page 1
	 * and stay null on the other pages.
	 */
	ValueBar volumeBar;
	ValueBar swingBar;
	ValueBar panBar;

	Spinner soundSpinner;
	Spinner beatSpinner;

	ValueBar quarterBar;
	ValueBar quaverBar;
	ValueBar semiquaverBar;
	ValueBar tripletBar;

	/**
	 * Rhythm list, assigned by initRhythmPage on page 2 only.
	 */
	ListView rhythmList;

	/**
	 * Icons on the settings page that open the per-beat and swing dialogs.
	 */
	View quarterSettingView;
	View quaverSettingView;
	View semiquaverSettingView;
	View tripletSettingView;
	View swingSettingView;

	/**
	 * @return a new instance with page number.
	 */
	public static ScreenSlidePageFragment newInstance(final int page) {
		ScreenSlidePageFragment fragment;

		// The page number goes into the arguments bundle, which the framework keeps when it
		// recreates the fragment through the no-argument constructor. onCreate reads it back from
		// there.
		fragment = new ScreenSlidePageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Public no-argument constructor that the framework uses when it recreates the fragment. The
	 * page number arrives afterwards through the arguments.
	 */
	public ScreenSlidePageFragment() {
		Log.d(this.TAG, "Constructor");
	}

	/**
	 * Copies the tempo and beat position from MetroAudioManager into the action views and hides
	 * the tap-tempo panel. The beat number is shown plus one, so a value of 0 is displayed as 1.
	 */
	void refreshActionPage() {
		Log.d(this.TAG, "updateMainActivityComponent");

		MetroAudioManager audioManager = MetroAudioManager.getInstance();

		// speed
		this.speedTextView.setText(Integer.toString(audioManager.getSpeed()));
		this.speedBar.setProgress(audioManager.getSpeed());

		// beatcount
		this.beatCountTextView.setText(Integer.toString(audioManager.getBeatNumber() + 1));

		// Tap Tempo
		this.tapLayout.setVisibility(View.GONE);

		Log.d(this.TAG, "updateMainActivityComponent - end");
	}

	/**
	 * Looks up the action views in the given root and attaches new speed and tap listeners. It
	 * runs on every resume of page 0, so the listeners are replaced each time.
	 */
	void initActionPage(final View view) {
		Log.d(this.TAG, "initMainActivityComponent");

		this.actionView = (ActionView) view.findViewById(R.id.actionView);

		// ***** Metronome Settings *****
		// SpeedBar
		this.speedTextView = (TextView) view.findViewById(R.id.speed_textview);
		this.speedBar = (ValueBar) view.findViewById(R.id.speed_seekbar);
		this.speedBar.setValueListener(new SpeedValueListener(this));
		// The range is given as 250 then 30, in the same high-then-low order the pan bar uses with
		// 50 and -50.
		this.speedBar.setValueRange(250, 30);

		// BarNumber
		this.beatCountTextView = (TextView) view.findViewById(R.id.beatcount_textview);

		// TapTempo Bar
		this.tapLayout = (ViewGroup) view.findViewById(R.id.layout_tap);
		final ImageView tapButtonImage = (ImageView) view.findViewById(R.id.tap_button);
		tapButtonImage.setOnTouchListener(new TapTempoTouchListener(this));

		Log.d(this.TAG, "initMainActivityComponent - end");
	}

	/**
	 * Pushes the current sound set, beat, per-beat volumes, swing, volume and pan into the
	 * settings controls. It needs initSettingsPage to have assigned them first.
	 */
	void refreshSettingsPage() {
		Log.d(this.TAG, "updateMainSettingsComponent");

		// SoundSet
		String[] soundSetNames = SoundManager.getInstance().getSoundSetNames();
		// Selects the spinner row whose name equals the current sound set; when nothing matches,
		// the last iteration falls back to row 0. Example: with names a, b and c, a current set of
		// b selects row 1 and a current set of z selects row 0. An empty list leaves the selection
		// unchanged. The spinner displays labels, so names and labels must share the same index
		// order.
		for (int i = 0; i < soundSetNames.length; i++) {
			if (soundSetNames[i].equals(SoundManager.getInstance().getSoundSetName())) {
				this.soundSpinner.setSelection(i);
				break;
			} else if (i == soundSetNames.length - 1) {
				this.soundSpinner.setSelection(0);
			}
		}

		// Beat
		MetroAudioManager audioManager = MetroAudioManager.getInstance();
		// Beats count from 1 while spinner rows count from 0, so a beat of 4 selects row 3.
		this.beatSpinner.setSelection(audioManager.getBeat() - 1);

		// BeatVolume
		this.quarterBar.setProgress(audioManager.getBeatVolume(BeatType.BEAT_1_4));
		this.quaverBar.setProgress(audioManager.getBeatVolume(BeatType.BEAT_1_8));
		this.semiquaverBar.setProgress(audioManager.getBeatVolume(BeatType.BEAT_1_16));
		this.tripletBar.setProgress(audioManager.getBeatVolume(BeatType.BEAT_1_3));

		// Swing
		this.swingBar.setProgress(audioManager.getSwing());

		// Volume
		this.volumeBar.setProgress(audioManager.getVolume());

		// Pan
		this.panBar.setProgress(audioManager.getPan());

		Log.d(this.TAG, "updateMainSettingsComponent - end");
	}

	/**
	 * Looks up the settings views, builds both spinner adapters and attaches a listener to every
	 * bar and dialog icon. It runs on each resume of page 1, before refreshSettingsPage.
	 */
	@SuppressWarnings("unchecked")
	void initSettingsPage(final View view) {
		Log.d(this.TAG, "initMainSettingsComponent");

		// ***** Settings Tab *****

		// soundSpinner
		this.soundSpinner = (Spinner) view.findViewById(R.id.soundSpinner);

		// SoundSet value Array

		String[] soundSetValues = SoundManager.getInstance().getSoundSetNames();
		// The adapter shows the labels, while SoundSetSpinnerListener receives the names array,
		// whose indices match the spinner rows.
		final String[] soundSetLabels = SoundManager.getInstance().getSoundSetLabels();

		ArrayAdapter soundSetValueAdapter
				= new ArrayAdapter<CharSequence>(view.getContext(), android.R.layout.simple_spinner_item, soundSetLabels);
		soundSetValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.soundSpinner.setAdapter(soundSetValueAdapter);

		// Add Selected Listener
		this.soundSpinner.setOnItemSelectedListener(new SoundSetSpinnerListener(this, soundSetValues));

		// beatSpinner
		this.beatSpinner = (Spinner) view.findViewById(R.id.beatSpinner);

		// Beat value Array
		ArrayAdapter<CharSequence> beatValueAdapter = ArrayAdapter.createFromResource(
					view.getContext(),
					R.array.beat_spinner_array,
				android.R.layout.simple_spinner_item);

		beatValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The row order of beat_spinner_array must match the getBeat() - 1 mapping used in
		// refreshSettingsPage.
		this.beatSpinner.setAdapter(beatValueAdapter);

		this.beatSpinner.setOnItemSelectedListener(new BeatSpinnerListener(this));

		// quaterSetting
		this.quarterSettingView = view.findViewById(R.id.imageView_quater_setting);
		// Each dialog listener gets the page root view, whose context it uses to build its dialog,
		// as TripletSettingClickListener does.
		this.quarterSettingView.setOnClickListener(new QuarterBeatDialogListener(this, view));

		// quarterBar
		this.quarterBar = (ValueBar) view.findViewById(R.id.quarter_seekbar);
		this.quarterBar.setValueListener(new QuarterValueListener(this));

		// quaverSetting
		this.quaverSettingView = view.findViewById(R.id.imageView_quaver_setting);
		this.quaverSettingView.setOnClickListener(new QuaverBeatDialogListener(this, view));

		// quaverBar
		this.quaverBar = (ValueBar) view.findViewById(R.id.quaver_seekbar);
		this.quaverBar.setValueListener(new QuaverValueListener(this));

		// semiquaverSetting
		this.semiquaverSettingView = view.findViewById(R.id.imageView_semiquaver_setting);
		this.semiquaverSettingView.setOnClickListener(new SemiquaverBeatDialogListener(this, view));

		// semiquaverBar
		this.semiquaverBar = (ValueBar) view.findViewById(R.id.semiquaver_seekbar);
		this.semiquaverBar.setValueListener(new SemiquaverValueListener(this));

		// tripletSetting
		this.tripletSettingView = view.findViewById(R.id.imageView_triplet_setting);
		this.tripletSettingView.setOnClickListener(new TripletSettingClickListener(this, view));

		// tripletBar
		this.tripletBar = (ValueBar) view.findViewById(R.id.triplet_seekbar);
		this.tripletBar.setValueListener(new TripletValueListener(this));

		// swingSetting
		this.swingSettingView = view.findViewById(R.id.imageView_swing_setting);
		this.swingSettingView.setOnClickListener(new SwingDialogClickListener(this, view));

		// swingBar
		this.swingBar = (ValueBar) view.findViewById(R.id.swing_seekbar);
		this.swingBar.setValueListener(new SwingSeekListener(this));

		// volumeBar
		this.volumeBar = (ValueBar) view.findViewById(R.id.volume_seekbar);
		this.volumeBar.setValueListener(new VolumeSeekListener(this));

		// panBar
		this.panBar = (ValueBar) view.findViewById(R.id.pan_seekbar);
		this.panBar.setValueListener(new PanSeekListener(this));
		// Pan is the only settings bar given a range here, and that range includes negative
		// values.
		this.panBar.setValueRange(50, -50);

		Log.d(this.TAG, "initMainSettingsComponent - end");
	}

	/**
	 * Asks the adapter to reload and scrolls the list to RhythmManager's selected index. Only
	 * setUserVisibleHint calls this, because onResume for page 2 runs only initRhythmPage.
	 */
	void refreshRhythmPage() {
		((RhythmListAdapter) this.rhythmList.getAdapter()).reloadAsync();
		this.rhythmList.setSelection(RhythmManager.getInstance().getSelectedIndex());
	}

	/**
	 * On every resume, creates a new RhythmListAdapter, the item click and long-click listeners,
	 * and the save and load button listeners.
	 */
	void initRhythmPage(final View view) {

		// ***** Rhythm Settings Tab *****

		// rhythmList
		this.rhythmList = (ListView) view.findViewById(R.id.listView_rhythm);
		RhythmListAdapter rhythmListAdapter = new RhythmListAdapter(this.rhythmList.getContext());
		this.rhythmList.setAdapter(rhythmListAdapter);
		this.rhythmList.setOnItemClickListener(new RhythmItemClickListener(this));
		this.rhythmList.setOnItemLongClickListener(new RhythmLongClickListener(this));
		this.rhythmList.setSelection(RhythmManager.getInstance().getSelectedIndex());

		// SAVE Button
		final Button saveButton = (Button) view.findViewById(R.id.button_save);
		saveButton.setOnClickListener(new RhythmSaveClickListener(this, view));

		// LOAD Button
		final Button loadButton = (Button) view.findViewById(R.id.button_load);
		loadButton.setOnClickListener(new RhythmLoadClickListener(this));
	}

	@Override
	public boolean getUserVisibleHint() {
		Log.d(this.TAG, "ScreenSlidePageFragment: getUserVisibleHint: Page Number = " + this.pageNumber);
		return super.getUserVisibleHint();
	}

	/**
	 * Logs each saved-state entry before passing the bundle on; the bundle is null when there is
	 * no saved state.
	 */
	@Override
	public void onActivityCreated(final Bundle bundle) {
		Log.d(this.TAG, "ScreenSlidePageFragment: onActivityCreated: Page Number = " + this.pageNumber);
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				Log.d(this.TAG, "ScreenSlidePageFragment: onActivityCreated: key = " + key);
				Log.d(this.TAG, "ScreenSlidePageFragment: onActivityCreated: value = " + bundle.get(key));

			}
		}
		super.onActivityCreated(bundle);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Log.d(this.TAG, "ScreenSlidePageFragment: onCreate");
		super.onCreate(savedInstanceState);
		// Requires the fragment to have been created by newInstance, which sets the arguments read
		// here.
		this.pageNumber = getArguments().getInt(ARG_PAGE);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		Log.d(this.TAG, "ScreenSlidePageFragment: onCreateView: Page Number = " + this.pageNumber);

		View rootView = null;
		// Pages outside 0 to 2 return a null view, which gives a fragment with no UI, and onResume
		// skips them.
		switch (this.pageNumber) {
		case 0:
			rootView = inflater.inflate(R.layout.action_main, container, false);
			break;
		case 1:
			rootView = inflater.inflate(R.layout.settings_main, container, false);
			break;
		case 2:
			rootView = inflater.inflate(R.layout.settings_rhythm, container, false);
			break;
		default:
			break;
		}

		return rootView;
	}

	@Override
	public void onResume() {
		Log.d(this.TAG, "ScreenSlidePageFragment: onResume: Page Number = " + this.pageNumber);
		super.onResume();

		// View lookups and listeners are redone on every resume, so they always follow the layout
		// that onCreateView last inflated.
		switch (this.pageNumber) {
		case 0:
			initActionPage(getView());
			refreshActionPage();
			// The handler is registered only after initActionPage and refreshActionPage have
			// assigned the action views.
			MetroAudioManager.getInstance().setHandler(this.handler);
			break;
		case 1:
			initSettingsPage(getView());
			refreshSettingsPage();
			break;
		case 2:
			initRhythmPage(getView());
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		Log.d(this.TAG, "ScreenSlidePageFragment: onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		Log.d(this.TAG, "ScreenSlidePageFragment: onStart: Page Number = " + this.pageNumber);
		super.onStart();
	}

	/**
	 * Each fragment instance gets its own handler, built around that fragment. Only the page-0
	 * fragment hands its handler to MetroAudioManager.
	 */
	public Handler handler = new MetronomeHandler(this);

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		Log.d(this.TAG, "ScreenSlidePageFragment: setUserVisibleHint: Page Number = " + this.pageNumber
						+ ", isVisibleToUser = " + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);

		// The pager can call this before the fragment is resumed and its views are looked up, and
		// the isResumed check keeps refresh away from those null views. Example: swiping to an
		// already resumed page 1 refreshes its bars from MetroAudioManager.
		if (isResumed() && isVisibleToUser) {
			switch (this.pageNumber) {
			case 0:
				refreshActionPage();
				break;
			case 1:
				refreshSettingsPage();
				break;
			case 2:
				refreshRhythmPage();
				break;
			default:
				break;
			}
		}

	}

}
