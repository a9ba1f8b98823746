/*
 * Collects a scheme, host, path and query parameters in one shared Uri.Builder, with each setter
 * returning this so calls can chain. build() renders the accumulated Uri as a string.
 */
package cn.sylenix.router.tools;

import android.net.Uri;

/**
 * 基本的路由规则
 */
public abstract class BaseRouteRuleBuilder implements IRouteRuleBuilder {
    Uri.Builder builder = new Uri.Builder();

    @Override
    public IRouteRuleBuilder setScheme(String scheme) {
        builder.scheme(scheme);
        return this;
    }

    @Override
    public IRouteRuleBuilder setHost(String host) {
        // The value is set as the authority, so a host that includes a port is kept whole.
        builder.authority(host);
        return this;
    }

    @Override
    public IRouteRuleBuilder setPath(String path) {
        builder.path(path);
        return this;
    }

    @Override
    public IRouteRuleBuilder addPathSegment(String pathSegment) {
        // Appends one encoded segment after the existing path, whereas setPath replaces the whole
        // path.
        builder.appendPath(pathSegment);
        return this;
    }

    @Override
    public IRouteRuleBuilder addQueryParameter(String name, String value) {
        builder.appendQueryParameter(name, value);
        return this;
    }

    /**
     * The builder is not reset, so repeated calls reflect every segment and parameter added so
     * far.
     */
    public String build() {
        return builder.build().toString();
    }
}
