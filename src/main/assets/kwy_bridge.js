/*
 * Page side of the app's BridgeWebView (cn.ke51.manager.component.jsBridge). The app injects this
 * file when a page has finished loading; it then fires the event "KwyBridgeReady" on document, so
 * a page registers its handlers in a listener of that event (or at once if window.KwyBridge is
 * already there).
 *
 * window.KwyBridge:
 *   callHandler(name, data, callback)  calls the app's handler `name` ("editText", "editPic");
 *                                      data is a string or an object (sent as JSON text);
 *                                      callback(answer) gets the app's answer, a string.
 *   send(data, callback)               the same, to the app's default handler.
 *   registerHandler(name, handler)     lets the app call `name` ("getHtml"):
 *                                      handler(data, respond); respond(answer) answers once.
 *   init(handler)                      handler(data, respond) takes what the app sends with no name.
 *
 * Messages go to the app as JSON text through window.KwyBridgeNative.postMessage and come from
 * it through KwyBridge._receive: {handlerName, data, callbackId} is a call (no handlerName: to the
 * default handler), {responseId, responseData} answers the call with that callbackId.
 */
(function () {
    if (window.KwyBridge) {
        return;
    }

    var handlers = {};
    var defaultHandler = null;
    var callbacks = {};
    var nextCallbackId = 1;

    function asString(value) {
        if (value === undefined || value === null) {
            return '';
        }
        return typeof value === 'string' ? value : JSON.stringify(value);
    }

    function post(message) {
        if (!window.KwyBridgeNative) {
            console.warn('KwyBridge: not inside the app');
            return;
        }
        window.KwyBridgeNative.postMessage(JSON.stringify(message));
    }

    function call(handlerName, data, callback) {
        var message = {data: asString(data)};
        if (handlerName) {
            message.handlerName = handlerName;
        }
        if (typeof callback === 'function') {
            var callbackId = 'page_' + (nextCallbackId++);
            callbacks[callbackId] = callback;
            message.callbackId = callbackId;
        }
        post(message);
    }

    function receive(json) {
        var message = JSON.parse(json);

        if (message.responseId) {
            var callback = callbacks[message.responseId];
            delete callbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
            }
            return;
        }

        var answered = false;
        var respond = function (answer) {
            if (answered || !message.callbackId) {
                return;
            }
            answered = true;
            post({responseId: message.callbackId, responseData: asString(answer)});
        };

        var handler = message.handlerName ? handlers[message.handlerName] : defaultHandler;
        if (!handler) {
            console.warn('KwyBridge: no handler for ' + (message.handlerName || 'messages without a name'));
            return;
        }
        try {
            handler(message.data, respond);
        } catch (e) {
            console.error('KwyBridge: handler ' + message.handlerName + ' failed: ' + e);
        }
    }

    window.KwyBridge = {
        callHandler: call,
        send: function (data, callback) {
            call(null, data, callback);
        },
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        init: function (handler) {
            defaultHandler = handler;
        },
        _receive: receive
    };

    var ready = document.createEvent('Events');
    ready.initEvent('KwyBridgeReady', false, false);
    document.dispatchEvent(ready);
})();
