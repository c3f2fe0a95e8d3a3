/*
 * Shows the logged-in student's course grades for the active year and term as a list. onCreateView
 * binds an empty inner adapter and shows a loading dialog, then fetches grade records on an IO
 * thread and handles the result on the main thread. There the records are filtered to the
 * session's year and term, deduplicated through a HashSet using the entity's equals and hashCode,
 * sorted by course name, and bound to a fresh adapter that reads the shared _courses list.
 * onDestroyView cancels the request and dismisses the dialog.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tr.edu.melvetix.entity.AraSinavlar;
import tr.edu.melvetix.entity.OgrenciDersNotDurum;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;

public class NotlarimFragment extends Fragment {

	private ListView _listView;
	private SessionManager _sessionManager;
	private ProgressDialog _loadingDialog;
	/**
	 * Shared by the response callback and the adapter; the callback replaces the list rather than
	 * mutating it, and the adapter reads whichever list is current on each call.
	 */
	private List<OgrenciDersNotDurum> _courses;
	private NotlarimAdapter _adapter;
	/**
	 * Kept so onDestroyView can cancel the request.
	 */
	private Subscription _subscription;
	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(tr.edu.melvetix.R.layout.fragment_notlarim, container, false);

		_listView = (ListView) view.findViewById(tr.edu.melvetix.R.id.listView);
		_sessionManager = SessionManager.getSessionManager(getContext());
		_loadingDialog = Utils.getLoadingDialog(getContext());
		// Starts empty so the first adapter reports zero rows until the response arrives.
		_courses = new ArrayList<>();
		_adapter = new NotlarimAdapter();
		_listView.setAdapter(_adapter);
		// A failure to show the dialog is only logged, so building the view still continues.
		try
		{
			_loadingDialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		final String uname = _sessionManager.getLoginData().getKullaniciID();
		final String oturum = _sessionManager.getLoginData().getOturumNo();

		// Read once here and captured by the callback; the year string is parsed with
		// Integer.valueOf there, so a non-numeric value throws inside the callback.
		final String yil = _sessionManager.getAktifYil();
		final String donem = _sessionManager.getAktifDonem();

		_subscription = APIProvider.getService().getOgrenciDersNotDurum(uname, oturum)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(new Func1<Throwable, OgrenciDersNotDurum[]>() {
					@Override
					public OgrenciDersNotDurum[] call(Throwable throwable) {
						Log.d("Hata", String.valueOf(throwable.getMessage()));
						return new OgrenciDersNotDurum[]{};
					}
				})
				.subscribe(new Action1<OgrenciDersNotDurum[]>() {
					@Override
					public void call(OgrenciDersNotDurum[] ogrenciDersNotDurums) {
						if(ogrenciDersNotDurums != null) {
							Set<OgrenciDersNotDurum> notDurumSet = new HashSet<OgrenciDersNotDurum>();
							for (OgrenciDersNotDurum dersNotDurum : ogrenciDersNotDurums) {
								// Matches only when getYil() equals an Integer of the same value,
								// e.g. yil "3" matches Integer 3; the term is compared as a
								// string.
								if (Integer.valueOf(yil).equals(dersNotDurum.getYil()) && donem.equals(dersNotDurum.getDonem())) {
									if (!notDurumSet.contains(dersNotDurum)) {
										notDurumSet.add(dersNotDurum);
									}
								}
							}
							// HashSet iteration order is undefined, so the sort below gives the
							// rows a fixed order.
							_courses = new ArrayList<OgrenciDersNotDurum>(notDurumSet);
							Collections.sort(_courses, new Comparator<OgrenciDersNotDurum>() {
								@Override
								public int compare(OgrenciDersNotDurum o1, OgrenciDersNotDurum o2) {
									// Plain String order, which is case-sensitive, so uppercase
									// names sort before lowercase ones.
									return o1.getDersAdi().compareTo(o2.getDersAdi());
								}
							});
							// The adapter discards registered observers, so setting a new instance
							// is what makes the ListView re-read _courses.
							_adapter = null;
							_adapter = new NotlarimAdapter();
							_listView.setAdapter(_adapter);

							// Handled by hand because the adapter's isEmpty always returns false,
							// so the ListView's own empty-view handling would not apply.
							if (_courses.size() == 0) {
								_listView.setVisibility(View.GONE);
								view.findViewById(tr.edu.melvetix.R.id.derslerim_empty_list).setVisibility(View.VISIBLE);
							}
							try {
								_loadingDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						else
						{
							_listView.setVisibility(View.GONE);
							view.findViewById(tr.edu.melvetix.R.id.derslerim_empty_list).setVisibility(View.VISIBLE);
							try {
								_loadingDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the callback from touching views after they are destroyed.
		_subscription.unsubscribe();
		_loadingDialog.dismiss();
	}

	/**
	 * Reads the outer _courses on every call.
	 */
	private class NotlarimAdapter implements ListAdapter {

		@Override
		public void registerDataSetObserver(DataSetObserver dataSetObserver) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

		}

		@Override
		public int getCount() {
			return _courses.size();
		}

		@Override
		public Object getItem(int i) {
			return _courses.get(i);
		}

		/**
		 * Every row reports id 0, consistent with hasStableIds returning false.
		 */
		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// Inflates only when no recycled row is passed in; the child views are still looked up
			// on every call.
			if (convertView == null) {
				convertView = ((LayoutInflater) getActivity()
						.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(tr.edu.melvetix.R.layout.frag_notlarim_list_item, viewGroup, false);
			}
			final TextView yilIciOrtText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.dersdetail_yilici_ort);
			final TextView yilIciOrtValText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.dersdetail_yilici_ort_val);
			final TextView finalText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.dersdetail_final);
			final TextView finalValText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.dersdetail_final_val);
			final TextView gecmeNotuText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.dersdetail_gecme_notu);
			final TextView gecmeNotuValText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.dersdetail_gecme_notu_val);
			final TextView hbnText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.dersdetail_hbn);
			final TextView hbnValText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.dersdetail_hbn_val);
			final TextView courseIndexText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.courseIndex);
			final TextView dersKoduText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.ders_kodu);
			final TextView dersAdiText = (TextView) convertView.findViewById(tr.edu.melvetix.R.id.ders_adi);
			final LinearLayout araSinavlarLayout = (LinearLayout) convertView.findViewById(tr.edu.melvetix.R.id.arasinavlar);

			courseIndexText.setText(String.valueOf(i + 1));
			OgrenciDersNotDurum course = _courses.get(i);
			dersKoduText.setText(course.getDersKodu());
			dersAdiText.setText(course.getDersAdi());
			// When a grade object is missing, only its value becomes "-" and its label keeps the
			// text already in the row, which for a recycled row comes from an earlier course.
			if(course.getYilIciOrt() != null)
			{
				yilIciOrtText.setText(course.getYilIciOrt().getSinavAdi());
				yilIciOrtValText.setText(course.getYilIciOrt().getSinavNotu());
			}
			else
				yilIciOrtValText.setText("-");
			if(course.getFinal() != null)
			{
				finalText.setText(course.getFinal().getSinavAdi());
				finalValText.setText(course.getFinal().getSinavNotu());
			}
			else
				finalValText.setText("-");
			if(course.getGecmeNotu() != null)
			{
				gecmeNotuText.setText(course.getGecmeNotu().getSinavAdi());
				gecmeNotuValText.setText(course.getGecmeNotu().getSinavNotu());
			}
			else
				gecmeNotuValText.setText("-");
			String hbnVal = course.getHBN();
			// Treats null, empty and the literal "<null>" as no grade.
			if(hbnVal != null && !"".equals(hbnVal) && !"<null>".equals(hbnVal))
				hbnValText.setText(hbnVal);
			else
				hbnValText.setText("-");

			// A recycled row still holds the exam rows of its earlier course, so they are removed
			// before adding this course's.
			araSinavlarLayout.removeAllViews();
			if(course.getAraSinavlar() != null)
			{
				for (final AraSinavlar sinavlar : course.getAraSinavlar()) {
					LinearLayout sinav = new LinearLayout(getActivity());
					getActivity().getLayoutInflater().inflate(tr.edu.melvetix.R.layout.activity_ders_detail_grade_item, sinav);
					final TextView sinavAdi = (TextView) sinav.findViewById(tr.edu.melvetix.R.id.dersdetail_sinav_adi);
					final TextView sinavNotu = (TextView) sinav.findViewById(tr.edu.melvetix.R.id.dersdetail_sinav_notu);
					// A name X is shown as "X:".
					sinavAdi.setText(String.format("%s:", sinavlar.getSinavAdi()));
					sinavNotu.setText(sinavlar.getSinavNotu());
					araSinavlarLayout.addView(sinav);
				}
			}
			return convertView;
		}

		@Override
		public int getItemViewType(int i) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		/**
		 * Always false, even when _courses is empty.
		 */
		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * No row is enabled, so rows cannot be clicked or selected.
		 */
		@Override
		public boolean isEnabled(int i) {
			return false;
		}
	}
}
