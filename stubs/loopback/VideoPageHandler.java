// Stand-in for the web pages of the video test (YouTube, Facebook, Netflix or a generic site): a page that embeds one video of this server.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class VideoPageHandler implements HttpHandler {

    // /video/page/<media> embeds https://<host>/video/media/<media>
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        final String media = exchange.getRequestURI().getPath().replaceFirst("^.*/video/page/", "");
        final String link = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/video/media/" + media;
        VideoMediaHandler.send(exchange, "text/html; charset=utf-8",
                "<!DOCTYPE html>\n<html><head><title>" + media + "</title></head><body>\n"
                        + "<video controls width=\"640\"><source src=\"" + link + "\"></video>\n"
                        + "<p>A page of the loopback stand-in that embeds one video.</p>\n</body></html>\n", 0);
    }
}
