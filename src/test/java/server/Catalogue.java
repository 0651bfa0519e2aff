package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A larger catalogue for paging: the stub server's seed with numbered copies of book 1001 (ids 3001...). */
public final class Catalogue {
    private Catalogue() {
    }

    /** Writes the seed with this many copies titled "青云试剑录 外传N" and points the stub server at it. */
    public static void useCopies(int copies) throws IOException {
        String text = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8);
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        JsonObject book = seed.getAsJsonArray("books").get(0).getAsJsonObject();
        for (int i = 1; i <= copies; i++) {
            JsonObject copy = book.deepCopy();
            copy.addProperty("book_id", String.valueOf(3000 + i));
            copy.addProperty("book_title", "青云试剑录 外传" + i);
            seed.getAsJsonArray("books").add(copy);
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("novel.seed", file.getPath());
    }

    public static void useSeed() {
        System.clearProperty("novel.seed");
    }
}
