package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

/**
 * Seeds of the stub server changed for a test: a larger catalogue for paging (numbered copies of
 * book 1001, ids 3001...), or any other change of the seed.
 */
public final class Catalogue {
    private Catalogue() {
    }

    /** Writes the seed with this many copies titled "青云试剑录 外传N" and points the stub server at it. */
    public static void useCopies(int copies) throws IOException {
        use(seed -> {
            JsonObject book = seed.getAsJsonArray("books").get(0).getAsJsonObject();
            for (int i = 1; i <= copies; i++) {
                JsonObject copy = book.deepCopy();
                copy.addProperty("book_id", String.valueOf(3000 + i));
                copy.addProperty("book_title", "青云试剑录 外传" + i);
                seed.getAsJsonArray("books").add(copy);
            }
        });
    }

    /** Writes the seed as this change leaves it and points the stub server at it, until useSeed. */
    public static void use(Consumer<JsonObject> change) throws IOException {
        String text = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8);
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("novel.seed", file.getPath());
    }

    public static void useSeed() {
        System.clearProperty("novel.seed");
    }
}
