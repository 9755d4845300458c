package app.moregames;

import android.content.Context;

/**
 * Finds the app's resources by name, as this package does not know the app's R class.
 */
public class ResourceHelper {

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	static int getId(Context context, String name, String type) {
		// Gives 0 when the app's package has no resource of that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
