package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game's image host that a page shares from: {@code /share/image.png?w=&h=}
 * answers a PNG of that size (default 200x120), one solid colour, made on request.
 */
final class ShareEndpoints {
    private ShareEndpoints() {
    }

    static void register() {
        StubServer.route("/share/image.png", params -> {
            BufferedImage image = new BufferedImage(Integer.parseInt(params.getOrDefault("w", "200")),
                    Integer.parseInt(params.getOrDefault("h", "120")), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, 0xE08020);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        });
    }
}
