/*
 * Empty class with a no-argument constructor and no fields.
 */
package MTT;

public final class GetLMBlogContentReqHolder
{
	public GetLMBlogContentReqHolder()
	{
	}

}
