package cn.ke51.manager.modules.promotion.bean;

/**
 * One promotion template: a new promotion is made from its title, subtitle, picture, edit page
 * and id; preview_url is the page shown by the preview button.
 */
public class Template {

    private String id;
    private String title;
    private String subtitle;
    private String pic_url;
    private String template_edit_url;
    private String preview_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTemplate_edit_url() {
        return template_edit_url;
    }

    public String getPreview_url() {
        return preview_url;
    }
}
