/*
 * Declares no fields or methods beyond an empty public constructor.
 */
package MTT;

public final class GetLMBlogSummayReqHolder {
    public GetLMBlogSummayReqHolder() {
    }
}
