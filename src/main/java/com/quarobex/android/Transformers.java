/*
 * Re-resolves resource references found in inflated layout attributes through Quarobex, then
 * writes the results back onto a toolbar title, a text view's text and hint, or a bottom
 * navigation menu. Each transformer walks the AttributeSet and acts only on values beginning with
 * "@", which are resource references, so literal values stay as inflated. The two abstract classes
 * take a ChangeListener, so the caller supplies the write-back target, either setTitle or the
 * Menu. The view transformers implement QuarobexViewTransformer, reporting which objects they
 * handle and whether to register on the running API level.
 */
package com.quarobex.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

public final class Transformers {

    public static class AbstractToolbarTransformer {

        public interface ChangeListener {

            void setTitle(CharSequence title);
        }

        public static final String ATTRIBUTE_ANDROID_TITLE = "android:title";
        public static final String ATTRIBUTE_TITLE = "title";

        /**
         * Matches both "android:title" and "title". Only "@" references reach the listener, but
         * titleSet turns true for any non-null title, so a literal title such as "Home" also
         * suppresses the activity-label fallback below.
         */
        public void transform(Context baseContext, Context viewContext, ChangeListener listener, AttributeSet attrs) {
            boolean titleSet = false;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String attributeName = attrs.getAttributeName(i);
                switch (attributeName) {
                    case ATTRIBUTE_ANDROID_TITLE:
                    case ATTRIBUTE_TITLE: {
                        final String attributeValue = attrs.getAttributeValue(i);
                        if (attributeValue != null && attributeValue.startsWith("@")) {
                            // Passing 0 as the default to getAttributeResourceValue means the
                            // lookup receives id 0 if the reference cannot be read as a resource
                            // id.
                            listener.setTitle(Quarobex.getString(viewContext, attrs.getAttributeResourceValue(i, 0)));
                        }
                        // The compound OR keeps titleSet true once any title attribute has been
                        // seen, even if a later attribute has a null value.
                        titleSet |= attributeValue != null;
                        break;
                    }
                }
            }

            // Runs only when no title attribute is present. Without an Activity context the title
            // stays as inflated.
            if (!titleSet) {
                // Try to get toolbar title from hosting Activity
                if (baseContext instanceof Activity) {
                    final Activity activity = (Activity) baseContext;

                    try {
                        // The activity's own label resource comes from its ActivityInfo. A value
                        // of 0 means the activity declares none, and the application label is
                        // tried next. If both are 0, no title is set.
                        int labelRes = baseContext.getPackageManager().getActivityInfo(activity.getComponentName(), 0).labelRes;
                        if (labelRes == 0) {
                            // If Activity doesn't have a label, then fallback to the application label
                            labelRes = baseContext.getPackageManager().getApplicationInfo(baseContext.getPackageName(), 0).labelRes;
                        }

                        // The title is resolved against viewContext, while the label ids were read
                        // through baseContext, which must be the hosting Activity.
                        if (labelRes != 0) {
                            listener.setTitle(Quarobex.getString(viewContext, labelRes));
                        }
                    } catch (final PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
        }
    }

    public static final class ToolbarViewTransformer extends AbstractToolbarTransformer implements QuarobexViewTransformer {

        @Override
        @TargetApi(21)
        public View transform(final Context baseContext, final View view, AttributeSet attrs) {
            // The view's own context is used for resource lookup, and baseContext is kept only for
            // the activity-label fallback.
            transform(baseContext, view.getContext(), new ChangeListener() {

                @Override
                @TargetApi(21)
                public void setTitle(CharSequence title) {
                    // android.widget.Toolbar exists from API 21, so on older releases this
                    // callback does nothing.
                    if (Build.VERSION.SDK_INT >= 21) {
                        ((Toolbar) view).setTitle(title.toString());
                    }
                }
            }, attrs);

            return view;
        }

        @Override
        @TargetApi(21)
        public boolean isSupportedType(Object object) {
            try {
                // The SDK check comes before instanceof, so the Toolbar class is not touched below
                // API 21. The Throwable catch makes any failure count as unsupported.
                if (Build.VERSION.SDK_INT >= 21) {
                    return object instanceof Toolbar;
                }
            } catch (Throwable ignored) {
            }
            return false;
        }

        @Override
        @TargetApi(21)
        public boolean shouldRegister() {
            // This keeps registration consistent with isSupportedType, which returns false below
            // API 21 anyway.
            return Build.VERSION.SDK_INT >= 21;
        }
    }

    public static final class TextViewTransformer implements QuarobexViewTransformer {

        public static final String ATTRIBUTE_TEXT = "text";
        public static final String ATTRIBUTE_ANDROID_TEXT = "android:text";
        public static final String ATTRIBUTE_HINT = "hint";
        public static final String ATTRIBUTE_ANDROID_HINT = "android:hint";

        /**
         * The casts assume isSupportedType accepted the view. Any view that is not a TextView
         * would throw ClassCastException here.
         */
        private void applyText(final View view, CharSequence text) {
            ((TextView) view).setText(text);
        }

        private void applyHint(final View view, CharSequence hint) {
            ((TextView) view).setHint(hint);
        }


        @Override
        public View transform(final Context baseContext, final View view, AttributeSet attrs) {
            final Context viewContext = view.getContext();

            // Text and hint are handled independently in one pass, so their order in the layout
            // does not matter. If an attribute name appears twice, the later value wins.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String attributeName = attrs.getAttributeName(i);
                switch (attributeName) {
                    case ATTRIBUTE_ANDROID_TEXT:
                    case ATTRIBUTE_TEXT: {
                        final String attributeValue = attrs.getAttributeValue(i);
                        if (attributeValue != null && attributeValue.startsWith("@")) {
                            // getText yields a CharSequence, whereas the toolbar path goes through
                            // getString. Both take the view's context.
                            applyText(view, Quarobex.getText(viewContext, attrs.getAttributeResourceValue(i, 0)));
                        }
                        break;
                    }
                    case ATTRIBUTE_ANDROID_HINT:
                    case ATTRIBUTE_HINT: {
                        final String attributeValue = attrs.getAttributeValue(i);
                        if (attributeValue != null && attributeValue.startsWith("@")) {
                            applyHint(view, Quarobex.getText(viewContext, attrs.getAttributeResourceValue(i, 0)));
                        }
                        break;
                    }
                }
            }

            return view;
        }

        @Override
        public boolean isSupportedType(Object object) {
            try {
                return object instanceof TextView;
            } catch (Throwable ignored) {
            }
            return false;
        }

        @Override
        public boolean shouldRegister() {
            // TextView exists on every API level, so this transformer is always registered.
            return true;
        }
    }

    /**
     * The listener supplies the target Menu, so the transformer can fill a menu it does not own.
     */
    public static class AbstractBottomNavigationViewTransformer {

        public interface ChangeListener {

            Menu getMenu();
        }

        public static final String ATTRIBUTE_MENU = "menu";
        public static final String ATTRIBUTE_APP_MENU = "app:menu";

        public void transform(final Context baseContext, final Context viewContext, ChangeListener listener, AttributeSet attrs) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String attributeName = attrs.getAttributeName(i);
                switch (attributeName) {
                    case ATTRIBUTE_APP_MENU:
                    case ATTRIBUTE_MENU: {
                        final String attributeValue = attrs.getAttributeValue(i);
                        if (attributeValue != null && attributeValue.startsWith("@")) {
                            // The referenced menu resource is inflated into the listener's Menu
                            // with a null final argument. Literal menu values and the lack of a
                            // menu attribute leave the menu untouched.
                            QuarobexMenuInflater.inflate(viewContext, attrs.getAttributeResourceValue(i, 0), listener.getMenu(), null);
                        }
                        break;
                    }
                }
            }
        }
    }

}
