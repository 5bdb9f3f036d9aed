/*
 * Declares an empty final class with no fields or methods, carrying no data.
 */
package MTT;

public final class LMBlogChannelHolder
{
}
