# Stand-in for the app's backend (the real server can't be had): a small HTTP server on the
# loopback port that R.string.host_addr names, keeping its own state seeded from seed.json.
# Start: python3 stubs/backend/server.py
import glob, hashlib, importlib, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import core

PORT = 8765
TYPES = {'.png': 'image/png', '.jpg': 'image/jpeg', '.mp3': 'audio/mpeg', '.mp4': 'video/mp4', '.html': 'text/html'}


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        path, _, query = self.path.partition('?')
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length) if length else b''
        if path.startswith('/files/'):
            return self.send(200, self.file_body(path[len('/files/'):]), TYPES.get(os.path.splitext(path)[1], 'application/octet-stream'))
        req = core.Request(self.command, path, query, self.headers, body)
        for method, pattern, fn in core.ROUTES:
            m = pattern.match(path)
            if m and method == self.command:
                out = fn(req, *m.groups())
                ctype = 'text/html; charset=utf-8' if out.startswith('<') else 'application/json'
                return self.send(200, out.encode('utf-8'), ctype)
        self.send(404, core.reply(404, '接口不存在').encode(), 'application/json')

    def file_body(self, name):
        uploaded = core.state.setdefault('uploads', {}).get(name)
        if uploaded is not None:
            return uploaded
        # Seeded media: an image is a solid square coloured after its name; other media are bytes named after it.
        digest = hashlib.md5(name.encode()).digest()
        return core.png(digest[:3]) if name.endswith('.png') else digest * 64

    def send(self, code, data, ctype):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = handle_any

    def log_message(self, fmt, *args):
        core.log(fmt % args)


def main():
    core.load_state()
    here = os.path.dirname(os.path.abspath(__file__))
    for f in sorted(glob.glob(os.path.join(here, 'routes_*.py'))):
        importlib.import_module(os.path.basename(f)[:-3])
    server = ThreadingHTTPServer(('127.0.0.1', PORT), Handler)
    core.log('backend listening on 127.0.0.1:%d' % PORT)
    server.serve_forever()


if __name__ == '__main__':
    main()
