/*
 * Applies translated titles and summaries to an Android preference tree by reading the preference
 * XML resource alongside it. collectItems flattens the tree depth-first into a list with the root
 * first. translateXml then pairs each start tag, from the requested key onward, with the next list
 * entry by position. Title or summary attributes written as "@" plus a number are resolved through
 * Quarobex.getText and set on that entry. PreferenceItemAdapter lets android.preference objects
 * take part, and translate delegates to the shared impl instance.
 */
package com.quarobex.android;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public final class PreferenceTranslator
{
	/**
	 * Node of the tree that collectItems walks by index, from 0 up to getChildCount() - 1; a
	 * non-group reports zero children.
	 */
	public interface PreferenceTranslatorItem
	{
		int getChildCount();
		public PreferenceTranslatorItem getItem(int index);
		public boolean isGroup();
		public void setTitle(CharSequence title);
		public void setSummary(CharSequence summary);
	}

	public static class PreferenceItemAdapter implements PreferenceTranslatorItem
	{
		public Preference preference;

		public PreferenceItemAdapter(Preference preference)
		{
			this.preference = preference;
		}

		@Override
		public int getChildCount()
		{
			if(preference instanceof PreferenceGroup)
			{
				return ((PreferenceGroup)preference).getPreferenceCount();
			}

			return 0;
		}

		@Override
		public PreferenceItemAdapter getItem(int index)
		{
			if(preference instanceof PreferenceGroup)
			{
				// A new adapter is built on each call, so two calls for the same index give
				// distinct wrappers around one preference.
				return new PreferenceItemAdapter(((PreferenceGroup)preference).getPreference(index));
			}

			return null;
		}

		@Override
		public boolean isGroup()
		{
			return preference instanceof PreferenceGroup;
		}

		@Override
		public void setTitle(CharSequence title)
		{
			preference.setTitle(title);

			// Dialog preferences also get the title on their dialog, so it matches the row.
			if(preference instanceof DialogPreference){
				((DialogPreference)preference).setDialogTitle(title);
			}
		}

		@Override
		public void setSummary(CharSequence summary)
		{
			preference.setSummary(summary);
		}
	}

	public static final String KEY = "key";
	public static final String TITLE = "title";
	public static final String SUMMARY = "summary";
	public static final String ANDROID_SCHEME = "http://schemas.android.com/apk/res/android";
	public static final PreferenceXmlTranslator impl = new PreferenceXmlTranslator();

	public static class PreferenceXmlTranslator
	{
		public void translateXml(Context context, PreferenceTranslatorItem preferenceScreen, int partition, String activityName, LLog log)
		{
			XmlResourceParser parser = null;

			try
			{
				final List<PreferenceTranslatorItem> items = new ArrayList<PreferenceTranslatorItem>();
				// The root goes in at index 0 so that the XML root tag pairs with it; the children
				// follow in preorder.
				items.add(preferenceScreen);
				collectItems(preferenceScreen, items);

				parser = context.getResources().getXml(partition);
				String title, summary;
				// Translation starts at the preference with the given key, or at once if no key is given.
				boolean active = activityName == null;
				int count = 0;

				while(true)
				{
					parser.next();
					int event;

					switch(event = parser.getEventType())
					{
						case XmlPullParser.END_DOCUMENT:
							return;

						case XmlPullParser.START_TAG:
							int attributes = parser.getAttributeCount();
							String aKey, aTitle, aSummary, name;
							aKey = aTitle = aSummary = null;

							for(int i = 0; i < attributes; i++)
							{
								// Only attributes in the android namespace are read; any others on
								// the tag are ignored.
								if(parser.getAttributeNamespace(i).equals(ANDROID_SCHEME))
								{
									name = parser.getAttributeName(i);

									if(name.equals(KEY)) aKey = parser.getAttributeValue(i);
									if(name.equals(TITLE)) aTitle = parser.getAttributeValue(i);
									if(name.equals(SUMMARY)) aSummary = parser.getAttributeValue(i);
								}
							}

							// A key written as "@" plus a number is resolved to its string, so it
							// can match activityName; if parsing fails, the raw text is kept.
							if(active == false && aKey != null && aKey.startsWith("@")){
								try
								{
									aKey = context.getString(Integer.parseInt(aKey.substring(1)));
								}
								catch(Exception e)
								{
								}
							}

							if(active == false && aKey != null && aKey.equals(activityName))
								active = true;

							if(active == false)
								continue;

							title = aTitle;
							summary = aSummary;

							// Once every item is paired, later tags are skipped, but parsing still
							// runs to END_DOCUMENT.
							if(count >= items.size())
								continue;

							// The count rises even when a tag has nothing to translate, which
							// keeps tags and items aligned: tags screen, category, checkbox map to
							// items 0, 1, 2.
							count++;

							if((title != null && title.startsWith("@")) || (summary != null && summary.startsWith("@")))
							{
								int titleId = 0;
								int summaryId = 0;

								try
								{
									if(title != null && title.startsWith("@"))
										titleId= Integer.parseInt(title.substring(1));
								}
								catch(Exception e)
								{
								}

								try
								{
									if(summary != null && summary.startsWith("@"))
										summaryId= Integer.parseInt(summary.substring(1));
								}
								catch(Exception e)
								{
								}

								// Zero means no parsable id. With title "@2131" and summary
								// "Plain", only titleId is set, so only the title changes.
								if(titleId != 0 || summaryId != 0)
								{
									PreferenceTranslatorItem preference = items.get(count - 1);

									if(titleId != 0) preference.setTitle(Quarobex.getText(context, titleId));
									if(summaryId != 0) preference.setSummary(Quarobex.getText(context,summaryId));
								}
							}

							break;

						case XmlPullParser.END_TAG:
							break;

						case XmlPullParser.TEXT:
							break;
					}
				}
			}
			catch(Exception e)
			{
				// Any failure, including one from the parser, ends the walk here; items already
				// updated keep their new text.
				log.warn("Cannot translate preferences.", e);
			}
			finally
			{
				if(parser != null)
					parser.close();
			}
		}

		public void collectItems(PreferenceTranslatorItem preferenceScreen, List<PreferenceTranslatorItem> items)
		{
			for(int i = 0; i < preferenceScreen.getChildCount(); i++)
			{
				PreferenceTranslatorItem preference = preferenceScreen.getItem(i);
				items.add(preference);

				if(preference.isGroup())
				{
					// Groups are expanded right after being added, giving the same preorder as the
					// XML nesting.
					collectItems(preference, items);
				}
			}
		}
	}

	public static void translate(Context context, PreferenceTranslatorItem preferenceScreen, int partition, String activityName, LLog log)
	{
		impl.translateXml(context, preferenceScreen, partition, activityName, log);
	}
}
