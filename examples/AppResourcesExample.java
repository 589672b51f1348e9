import java.lang.reflect.Field;

import com.adventnet.persistence.internal.AppResources;

/**
* Prints each persistence flag with the value it took from the settings (-Dname=value).
*/
public class AppResourcesExample
{
	public static void main(String[] args) throws Exception
	{
		for (Field field : AppResources.class.getFields())
		{
			System.out.println(field.getName() + " = " + field.get(null));
		}
	}
}
