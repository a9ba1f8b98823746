package cn.sylenix.router.tools;

/**
 * Builds a route url part by part; every setter returns the builder for chaining.
 */
public interface IRouteRuleBuilder {

    IRouteRuleBuilder setScheme(String scheme);

    IRouteRuleBuilder setHost(String host);

    IRouteRuleBuilder setPath(String path);

    IRouteRuleBuilder addPathSegment(String pathSegment);

    IRouteRuleBuilder addQueryParameter(String name, String value);
}
