/*
 * Holds one text part for SimpleMultiPartRequest: its Content-Type header value and its body text.
 */
package cn.melvono.volley.toolbox;

/** 多部分表单里的一个文字参数: 内容类型和值。 */
public class MultiPartParam {

    public String contentType;
    public String value;

    public MultiPartParam(String contentType, String value) {
        this.contentType = contentType;
        this.value = value;
    }
}
