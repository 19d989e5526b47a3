"""Makes what the tests need to reach the local API server (stubs/server) by name over HTTPS, in
target/test-net: `hosts` (the JVM's hosts file, -Djdk.net.hosts.file: api.ttv.test and epg.ttv.test
are 127.0.0.1, and no other name resolves), `server.p12` (the server's key and a self-signed
certificate for those names) and `trust.p12` (that certificate alone, -Djavax.net.ssl.trustStore).
The key pair is made once by keytool (argument 1) and kept while target/ lives."""
import os
import subprocess
import sys

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, "target", "test-net")
KEYTOOL = sys.argv[1] if len(sys.argv) > 1 else "keytool"
PASSWORD = "changeit"
NAMES = ["api.ttv.test", "epg.ttv.test", "localhost"]


def keytool(*args):
    done = subprocess.run([KEYTOOL] + list(args) + ["-storetype", "PKCS12", "-storepass", PASSWORD],
                          capture_output=True, text=True)
    if done.returncode != 0:
        sys.exit("keytool failed: " + done.stdout + done.stderr)


os.makedirs(OUT, exist_ok=True)
with open(os.path.join(OUT, "hosts"), "w", encoding="ascii") as f:
    f.write("127.0.0.1 " + " ".join(NAMES) + "\n")

server, trust, cert = (os.path.join(OUT, n) for n in ("server.p12", "trust.p12", "server.crt"))
if not (os.path.exists(server) and os.path.exists(trust)):
    for path in (server, trust, cert):
        if os.path.exists(path):
            os.remove(path)
    san = ",".join(["dns:" + n for n in NAMES] + ["ip:127.0.0.1"])
    keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
            "-dname", "CN=api.ttv.test", "-ext", "SAN=" + san, "-keystore", server, "-keypass", PASSWORD)
    keytool("-exportcert", "-rfc", "-alias", "server", "-keystore", server, "-file", cert)
    keytool("-importcert", "-noprompt", "-alias", "server", "-file", cert, "-keystore", trust)
