import java.util.Arrays;

import com.zoho.mickey.MickeyLite;
import com.zoho.versioning.Component;

/**
* Does the versioning host's part: describes the component, then compares each version given as an
* argument with the component's own and prints its patch type.
*/
public class VersionExample
{
	public static void main(String[] args)
	{
		Component component = new MickeyLite();
		System.out.println(component.name() + " " + component.version() + " - " + component.description());
		System.out.println("dependencies: " + Arrays.deepToString(component.dependencies()));
		for (String version : args)
		{
			System.out.println(version + ": compare " + component.compare(version, component.version()) + ", patch type " + component.getPatchType(version));
		}
	}
}
