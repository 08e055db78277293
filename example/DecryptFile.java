import com.milenex.ref.cookrecbreakfrus.Decrypter;
import java.nio.file.Files;
import java.nio.file.Paths;

// A caller of the library: prints the text decrypted from the file named on the command line.
public class DecryptFile
{
    public static void main(String[] args) throws Exception
    {
        byte[] data = Files.readAllBytes(Paths.get(args[0]));
        System.out.println(new Decrypter().decrypt(data));
    }
}
